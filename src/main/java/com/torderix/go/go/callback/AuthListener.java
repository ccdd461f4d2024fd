/*
 * Reports the end of an authorisation as success, or as failure with a code and a message.
 */
package com.torderix.go.go.callback;

public interface AuthListener {
    void onSuccess();

    void onFail(String errorCode, String msg);
}
