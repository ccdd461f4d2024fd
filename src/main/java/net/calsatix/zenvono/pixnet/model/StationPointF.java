package net.calsatix.zenvono.pixnet.model;

/** A station on the map: id, lines, names, its own line's colours and its point in map coordinates. */
public class StationPointF {
    public String stat_id;
    public String lines;
    public String name_cn;
    public String name_en;
    public String line;
    public String bgColor;
    public String fontColor;
    public int x;
    public int y;
}
