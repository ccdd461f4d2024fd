/*
 * Like BaseSubscriber1: replies of type BaseResponse, registered with the given view.
 */
package com.app.shanghai.metro.base;

/**
 * A backend call's observer for a screen; see BaseSubscriber for the hooks.
 */
public class RepaymentSubscriber extends BaseSubscriber<BaseResponse> {
    public RepaymentSubscriber(BaseView view) {
        super(view);
    }
}
