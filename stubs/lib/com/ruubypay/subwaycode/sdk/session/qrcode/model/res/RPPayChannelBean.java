/* Stand-in for the Beijing ride-code pay SDK's pay channel (see RPSDK): its type and status ("1" signed). */
package com.ruubypay.subwaycode.sdk.session.qrcode.model.res;

public class RPPayChannelBean {
    private final String payChannelType;
    private final String status;

    public RPPayChannelBean(String payChannelType, String status) {
        this.payChannelType = payChannelType;
        this.status = status;
    }

    public String getPayChannelType() {
        return payChannelType;
    }

    public String getStatus() {
        return status;
    }
}
