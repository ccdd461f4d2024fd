/* Stand-in for the Beijing ride-code pay SDK's channel list callback (see RPSDK). */
package com.ruubypay.subwaycode.sdk.session.qrcode.callback;

import com.ruubypay.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;

import java.util.ArrayList;

public interface GetAllPayChannelListCallBack {
    void onSuccess(ArrayList<RPPayChannelBean> withholding, ArrayList<RPPayChannelBean> others);

    void onFailure(int code, String msg);
}
