package com.torderix.yisdk.yisdkinterface;

/** The host's answer to an auth request: the auth string its backend signed, the signature and sign type. */
public interface OnYXAuthApplyCallBack {
    void needAuthCallBack(String authStr, String signature, String signType);
}
