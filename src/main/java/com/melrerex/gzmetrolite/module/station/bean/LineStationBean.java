/*
 * Read-only line record with no setters. The station picker uses iconname as the tab text, bgcolor
 * as its background and child as the list contents, so bgcolor and child must not be null there.
 */
package com.melrerex.gzmetrolite.module.station.bean;

import java.util.List;

/**
 * One metro line: its code, colour ("#RRGGBB"), badge name and stations in order.
 */
public class LineStationBean {
    private String linecode;
    private String bgcolor;
    private String iconname;
    private List<StationBean> child;

    public String getLinecode() {
        return linecode;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getIconname() {
        return iconname;
    }

    public List<StationBean> getChild() {
        return child;
    }
}
