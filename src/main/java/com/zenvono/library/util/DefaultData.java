package com.zenvono.library.util;

/** The built-in station list, used until one is synced from the gateway. stationNo is hex: line, station. */
public class DefaultData {
    public static final String STATION_DATA = "{\"version\":\"1\",\"stationList\":["
            + "{\"stationNo\":\"0101\",\"stationName\":\"莘庄\"},"
            + "{\"stationNo\":\"0102\",\"stationName\":\"外环路\"},"
            + "{\"stationNo\":\"0110\",\"stationName\":\"徐家汇\"},"
            + "{\"stationNo\":\"0113\",\"stationName\":\"人民广场\"},"
            + "{\"stationNo\":\"0120\",\"stationName\":\"上海火车站\"},"
            + "{\"stationNo\":\"0210\",\"stationName\":\"南京东路\"},"
            + "{\"stationNo\":\"0212\",\"stationName\":\"陆家嘴\"},"
            + "{\"stationNo\":\"0225\",\"stationName\":\"浦东国际机场\"}]}";
}
