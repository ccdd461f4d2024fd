/*
 * Reports a session authorisation as success, or as failure with a code and a message.
 */
package com.torderix.go.go.callback;

public interface SessionAuthCallback {
    void onSuccess();

    void onFail(String errorCode, String msg);
}
