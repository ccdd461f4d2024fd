/*
 * Plain holder for one self-service exit record, filled only through the constructor; month and
 * day have getters, while ms has none.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * One self-service exit: month (1-12), day of month and the time in milliseconds.
 */
public class SelfUpdateCountBean {
    private int month;
    private int day;
    private long ms;

    public SelfUpdateCountBean(int month, int day, long ms) {
        this.month = month;
        this.day = day;
        this.ms = ms;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
