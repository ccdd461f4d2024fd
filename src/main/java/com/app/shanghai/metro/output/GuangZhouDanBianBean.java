/*
 * A read-only trip record. The fields are private, with no setters and no constructor, so only
 * code that writes fields reflectively can set them. Each getter returns the raw string, which may
 * be null. The getter names keep the fields' underscores.
 */
package com.app.shanghai.metro.output;

/**
 * A Guangzhou trip waiting for a make-up fare, as the SDK's make-up list gives it.
 */
public class GuangZhouDanBianBean {
    private String create_time;
    private String begin_station;
    private String end_station;
    private String expired_time;
    private String orderType;
    private String waterNo;
    private String trade_no;

    public String getCreate_time() {
        return create_time;
    }

    public String getBegin_station() {
        return begin_station;
    }

    public String getEnd_station() {
        return end_station;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getWaterNo() {
        return waterNo;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
