/*
 * Each constant carries a fixed two-digit code string, returned by getCityPayCode; matching a code
 * against these values is left to the caller.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

/**
 * The pay methods a city's ride code is paid by, with the backend's channel code of each (the
 * codes of the pay channel lists: 01 UnionPay, 02 Alipay, 03 WeChat).
 */
public enum CityPayCode {
    CityPayCodeUnion("01"),
    CityPayCodeAlipay("02"),
    CityPayCodeWechat("03"),
    CityPayCodeJd("04");

    private final String cityPayCode;

    CityPayCode(String cityPayCode) {
        this.cityPayCode = cityPayCode;
    }

    public String getCityPayCode() {
        return cityPayCode;
    }
}
