/*
 * Checks the reply code before the success hooks run.
 */
package com.app.shanghai.metro.base;

/**
 * A backend call's observer for a screen: errCode "9999" goes to onSuccess, any other code to
 * onFailure with the code and message; see BaseSubscriber for the other hooks.
 */
public class ResultCallback<T extends BaseResponse> extends BaseSubscriber<T> {
    public ResultCallback(BaseView view) {
        super(view);
    }

    @Override
    protected void next(T t) {
        if (t != null && SUCCESS.equals(t.errCode)) {
            onSuccess(t);
        } else {
            // A null reply fails with an empty code and an empty message, so showError then hands
            // an empty message to the view.
            onFailure(t == null ? "" : t.errCode, t == null ? "" : t.errMsg);
        }
    }
}
