/*
 * The account holds the host's values and derives the rest: getSdkKey and getKey build keys by
 * concatenation, getSession and getUserToken read the stored session through DataHelper, and
 * getLng and getLat read the stored location. equals and hashCode use getKey, so changing appId,
 * userId, cityId or serviceScope after the account is put in a set, or used as a map key, loses it
 * there.
 */
package com.torderix.go.go.model;

import com.torderix.go.go.datastore.DataHelper;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.JsonUtil;

import java.util.Collections;

/**
 * One user's ride account with an app: the app's ids and platform key, the server's url, the
 * user, card, city and service scope. A session is kept per app and user (getSdkKey), a QR code
 * auth per user, city and scope (getKey). Accounts with the same key are equal.
 */
public class AccountInfo {
    private String appId;
    private String apiKey;
    private String publicKey;
    private String url;
    private String userId;
    private String cardId;
    private String cityId;
    private String serviceScope;
    private String pageType;
    private String signType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The platform's public key, that the server's replies are verified with. */
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns the same value as getCityId, under a second name.
     */
    public String getCityCode() {
        return cityId;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    /**
     * Returns the same value as getServiceScope.
     */
    public String getServiceId() {
        return serviceScope;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * Example: appId "a1" and userId "u9" give "a1_u9"; a null part appears as "null", so unset
     * ids still yield a key.
     */
    public String getSdkKey() {
        return appId + "_" + userId;
    }

    /**
     * Extends the session key, e.g. "a1_u9_c3_s7"; getQrKey, getClockKey and getTag all return
     * this same string.
     */
    public String getKey() {
        return getSdkKey() + "_" + cityId + "_" + serviceScope;
    }

    public String getQrKey() {
        return getKey();
    }

    public String getClockKey() {
        return getKey();
    }

    public String getLogName() {
        return userId;
    }

    public String getTag() {
        return getKey();
    }

    /** What the host is asked to sign for a session. */
    public String getAuthInfo() {
        return JsonUtil.toJson(Collections.singletonMap("userId", userId));
    }

    public String getUserToken() {
        // Reads the session once, so the null check and the read use the same object; with no
        // session the result is an empty string.
        SdkAuth session = getSession();
        return session == null ? "" : session.getAccessAppId();
    }

    public String getLng() {
        // getLng takes index 0 and getLat index 1 of the same DataHelper array.
        return DataHelper.getLocation()[0];
    }

    public String getLat() {
        return DataHelper.getLocation()[1];
    }

    public boolean isValid() {
        // Only these four ids are checked; url, apiKey and publicKey are not.
        return CheckUtil.allNotEmpty(new String[]{appId, userId, cityId, serviceScope});
    }

    public String buildUrl(String path) {
        // Plain concatenation, so the path must bring its own slash when url has no trailing one.
        return url + path;
    }

    /** The stored session of this app and user, null when there is none. */
    public SdkAuth getSession() {
        return DataHelper.getSdkAuth(getSdkKey());
    }

    /** The session is kept in the store (AuthStore), which getSession reads. */
    public void setSdkAuth(SdkAuth sdkAuth) {
    }

    @Override
    public boolean equals(Object o) {
        // Two accounts with the same ids but a different url or different keys count as equal.
        return o instanceof AccountInfo && getKey().equals(((AccountInfo) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
