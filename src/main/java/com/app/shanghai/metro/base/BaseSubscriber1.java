/*
 * Fixes the reply type to BaseResponse and registers the observer with the given view.
 */
package com.app.shanghai.metro.base;

/**
 * A backend call's observer for a screen; see BaseSubscriber for the hooks.
 */
public class BaseSubscriber1 extends BaseSubscriber<BaseResponse> {
    public BaseSubscriber1(BaseView view) {
        super(view);
    }
}
