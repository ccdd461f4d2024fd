/*
 * Apart from isUpload and dealType, the fields have no setters.
 */
package com.melrerex.gzmetrolite.bean;

/**
 * A finished trip as it is sent to SDK_API_FINISH_TRIP; kept when the request failed, and
 * uploaded before the next code fetch. isUpload is the local flag, not sent.
 */
public class OfflineData {
    private String partnerid;
    private String appid;
    private String userid;
    private String stationCode;
    private String enStationCode;
    private String orderType;
    private String reason;
    private String dealTime;
    private String dealType;
    /**
     * Defaults to false, so a newly kept trip counts as not uploaded.
     */
    private boolean isUpload;

    public String getUserid() {
        return userid;
    }

    public String getStationCode() {
        return stationCode;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    /**
     * Lets the deal type be changed before the trip is sent.
     */
    public void setDealType(String dealType) {
        this.dealType = dealType;
    }
}
