package net.calsatix.zenvono.pixnet.model;

/** A train status notice and its colour. */
public class TosScroll {
    public String color;
    public String info;
}
