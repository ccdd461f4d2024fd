/*
 * Every field is a string, including tal_fee, so times and amounts must be parsed.
 */
package com.app.shanghai.metro.output;

/**
 * A Guangzhou trip of the SDK's trip list; times are "yyyy-MM-dd HH:mm:ss".
 */
public class GuangZhouBillBean {
    public String begin_station;
    public String end_station;
    public String end_time;
    public String paytime;
    public String paydetail;
    public String tal_fee;
}
