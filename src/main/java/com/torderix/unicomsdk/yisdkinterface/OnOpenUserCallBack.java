/*
 * Success carries no data; failure gives a code and a message.
 */
package com.torderix.unicomsdk.yisdkinterface;

/** Where appDredge answers. */
public interface OnOpenUserCallBack {
    void onSuccess();

    void onFail(String code, String msg);
}
