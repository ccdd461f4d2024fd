/*
 * Read-only station record filled without setters; each station carries two codes, stationcode and
 * bstationcode, and linestyle lists the lines stopping there as LineCross entries.
 */
package com.melrerex.gzmetrolite.module.station.bean;

import java.util.List;

/**
 * One station of a line: its code, the metro's code for it (bstationcode), name, "start"/"end"
 * mark, and the lines that stop there.
 */
public class StationBean {
    private String stationcode;
    private String bstationcode;
    private String stationname;
    private String mark;
    private List<LineCross> linestyle;

    public String getStationcode() {
        return stationcode;
    }

    public String getBstationcode() {
        return bstationcode;
    }

    public String getStationname() {
        return stationname;
    }

    public String getMark() {
        return mark;
    }

    public List<LineCross> getLinestyle() {
        return linestyle;
    }

    /**
     * Only the display fields of a crossing line: the same iconname and bgcolor pair a
     * LineStationBean has, without its code or stations.
     */
    public static class LineCross {
        private String iconname;
        private String bgcolor;

        public String getIconname() {
            return iconname;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }
}
