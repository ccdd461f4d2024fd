package com.zenvono.library.util;

/** Operation types (the operation-type header) of the gateway calls. */
public class Config {
    public static final String qrCodeOperation = "metro.ride.qrcode.get";
    public static final String stationOperation = "metro.ride.station.list";
}
