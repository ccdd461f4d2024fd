package net.calsatix.zenvono.pixnet.model;

/** A train status mark: sideid is the two station ids it spans (the same twice for a station), color "2" or "3". */
public class TosBean {
    public String color;
    public String sideid;
    public String url;
    public int px;
    public int py;
    public int pw;
    public int ph;
}
