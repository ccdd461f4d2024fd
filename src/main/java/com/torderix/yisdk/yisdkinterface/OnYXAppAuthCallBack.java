package com.torderix.yisdk.yisdkinterface;

/**
 * The SDK asks the host to sign a user's session: the user, the auth info to sign (nonce), the auth
 * type and the SDK's app id; the host answers through callBack.
 */
public interface OnYXAppAuthCallBack {
    void onAppAuth(String userId, String nonce, String authType, String accountId, OnYXAuthApplyCallBack callBack);
}
