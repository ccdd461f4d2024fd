/*
 * A mutable holder for one built ride code and its timing, filled in through setters.
 */
package com.torderix.go.go.model;

public class QrCodeInfo {
    private String qrcodeFormat;
    private String qrcodeMode;
    private String direction;
    private long createTime;
    private int expiresIn;
    private String qrcodeData;

    public String getQrcodeFormat() {
        return qrcodeFormat;
    }

    public void setQrcodeFormat(String qrcodeFormat) {
        this.qrcodeFormat = qrcodeFormat;
    }

    /**
     * Mode, direction and creation time have setters but no getters in this class.
     */
    public void setQrcodeMode(String qrcodeMode) {
        this.qrcodeMode = qrcodeMode;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getQrcodeData() {
        return qrcodeData;
    }

    public void setQrcodeData(String qrcodeData) {
        this.qrcodeData = qrcodeData;
    }
}
