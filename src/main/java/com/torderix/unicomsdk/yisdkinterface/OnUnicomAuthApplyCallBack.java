/*
 * The host answers with the auth string, its signature and the signature type.
 */
package com.torderix.unicomsdk.yisdkinterface;

/** The host's signed answer to a session authorisation request. */
public interface OnUnicomAuthApplyCallBack {
    void needAuthCallBack(String authStr, String signature, String signType);
}
