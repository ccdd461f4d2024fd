package com.torderix.unicomsdk.yisdkinterface;

/** The host app's signer: it signs the SDK's request and answers through the apply callback. */
public interface OnUnicomAppAuthCallBack {
    void onAppAuth(String appId, String ak, String userId, String mobile, String sign, OnUnicomAuthApplyCallBack callBack);
}
