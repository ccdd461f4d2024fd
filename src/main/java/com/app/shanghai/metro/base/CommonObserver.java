/*
 * Generic-reply variant whose constructor registers it with the given view for disposal on detach.
 */
package com.app.shanghai.metro.base;

/**
 * A backend call's observer for a screen; see BaseSubscriber for the hooks.
 */
public class CommonObserver<T extends BaseResponse> extends BaseSubscriber<T> {
    public CommonObserver(BaseView view) {
        super(view);
    }
}
