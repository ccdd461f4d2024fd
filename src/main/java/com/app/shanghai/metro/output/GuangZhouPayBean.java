package com.app.shanghai.metro.output;

/**
 * A Guangzhou pay channel as the Guangzhou SDK lists it: channel "1" Alipay, "2" WeChat; signstatus
 * and isdefault are "Y" or "N".
 */
public class GuangZhouPayBean {
    public String channel;
    public String name;
    public String signstatus;
    public String isdefault;
}
