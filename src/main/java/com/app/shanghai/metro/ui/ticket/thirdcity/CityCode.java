/*
 * Fixed table of cities, each pairing a display name with the code string that screens compare
 * against intent extras and merchant ids. The setters change a constant for the whole process,
 * because each enum constant is a single shared instance.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

public enum  CityCode {

    CityCodeSh("上海", "100002"),
    CityCodeSj("松江", "100004"),
    CityCodeNb("宁波", "100005"),
    CityCodeHz("杭州", "100006"),
    CityCodeXm("厦门", "100007"),
    CityCodeWz("温州", "100008"),
    CityCodeHf("合肥", "100009"),
    CityCodeNj("南京", "100010"),
    CityCodeWx("无锡", "100011"),
    CityCodeSz("苏州", "100012"),
    CityCodeQd("青岛", "100013"),
    CityCodeCz("常州", "100016"),
    CityCodeBj("北京", "100019"),
    CityCodeDl("大连", "100020"),
    CityCodeGz("广州", "100021"),
    CityCodeCq("重庆", "100022"),
    ;

    private String cityName;
    private String cityCode;

    CityCode(String cityName, String cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
