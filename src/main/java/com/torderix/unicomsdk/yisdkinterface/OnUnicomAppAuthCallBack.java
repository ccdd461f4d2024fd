/*
 * The host receives the text to sign plus the request's auth type, service code, user and city.
 */
package com.torderix.unicomsdk.yisdkinterface;

/** The host app's signer: it signs the SDK's request and answers through the apply callback. */
public interface OnUnicomAppAuthCallBack {
    void onAppAuth(String signInfo, String authType, String serviceCode, String userId, String cityCode, OnUnicomAuthApplyCallBack callBack);
}
