/*
 * Outcome carrying a list of results on success, or an error code and message.
 */
package com.torderix.sdk.core.callback;

import java.util.List;

public interface ResultCallback {
    void onError(String errorCode, String errorMsg);

    void onSuccess(List<Object> list);
}
