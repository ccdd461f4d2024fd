/*
 * Carries only failures; it has no success method.
 */
package com.torderix.unicomsdk.jsbridge.callback;

/** Where an H5 page's call answers with an error code and message. */
public interface JsBridgeCallback {
    void onError(String code, String msg);
}
