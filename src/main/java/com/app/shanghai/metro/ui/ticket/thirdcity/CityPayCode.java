package com.app.shanghai.metro.ui.ticket.thirdcity;

/**
 * The pay channels a city's ride code can charge, by their codes.
 */
public enum CityPayCode {
    CityPayCodeAlipay("alipay"),
    CityPayCodeUnion("union"),
    CityPayCodeWechat("wechat"),
    CityPayCodeJd("jd");

    private final String cityPayCode;

    CityPayCode(String cityPayCode) {
        this.cityPayCode = cityPayCode;
    }

    public String getCityPayCode() {
        return cityPayCode;
    }
}
