/*
 * Built without a view, so it is never registered for disposal on detach and its showError shows
 * nothing; the context is kept only for subclasses.
 */
package com.app.shanghai.metro.base;

import android.content.Context;

/**
 * A backend call's observer made from a context; see BaseSubscriber for the hooks.
 */
public class ResponseCallback extends BaseSubscriber<BaseResponse> {
    protected final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }
}
