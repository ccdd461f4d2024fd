package com.zenvono.library.baen;

/**
 * One code as the server issues it, in hex text. The extension fields (ticket sub-type to extension
 * MAC) are not sent for a plain ride code: they stay zero, at the sizes MetroQrCodeOperator checks.
 */
public class MetroQrCodeInfo {
    private int qrInterval;
    private String processKey;
    private byte operatorOS;
    private String bluetoothAddress;
    private String userToken;
    private String certCode;
    private String cardMac;
    private String location;
    private String cardType;
    private String processDataMac;
    private String factor;
    private String cardChildType = "00";
    private String activeTime = "00000000";
    private String stationCode1 = "00000000";
    private String stationCode2 = "00000000";
    private String rangeMark = "00";
    private String vaildHours = "0000";
    private String extendMac = "00000000";

    public int getQrInterval() {
        return qrInterval;
    }

    public void setQrInterval(int qrInterval) {
        this.qrInterval = qrInterval;
    }

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public byte getOperatorOS() {
        return operatorOS;
    }

    public void setOperatorOS(byte operatorOS) {
        this.operatorOS = operatorOS;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public String getCardMac() {
        return cardMac;
    }

    public void setCardMac(String cardMac) {
        this.cardMac = cardMac;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getProcessDataMac() {
        return processDataMac;
    }

    public void setProcessDataMac(String processDataMac) {
        this.processDataMac = processDataMac;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getCardChildType() {
        return cardChildType;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public String getStationCode1() {
        return stationCode1;
    }

    public String getStationCode2() {
        return stationCode2;
    }

    public String getRangeMark() {
        return rangeMark;
    }

    public String getVaildHours() {
        return vaildHours;
    }

    public String getExtendMac() {
        return extendMac;
    }
}
