/*
 * Observers built with a view are kept in a static map keyed by that view, so
 * BasePresenter.detachView can dispose all of them at once through dropped(). Once disposed, an
 * observer receives no further events, so none of its hooks run.
 */
package com.app.shanghai.metro.base;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * The observer of a backend call. Every reply goes to next(), then onSuccess and onResult, which
 * read its errCode themselves. A failed request goes to onFailure, then onError with a code and
 * message, then showError, which hides the view's loading and shows the message. Once the view
 * that the observer was made for detaches, its reply reaches none of these.
 */
public class BaseSubscriber<T extends BaseResponse> extends DisposableObserver<T> {
    public static final String SUCCESS = "9999";
    /** The requests made for each attached view; dropped(view) disposes them as the view detaches. */
    private static final Map<BaseView, CompositeDisposable> REQUESTS = new WeakHashMap<>();
    private BaseView view;

    /**
     * Without a view nothing is registered, and showError has nothing to show on.
     */
    public BaseSubscriber() {
    }

    public BaseSubscriber(BaseView view) {
        this.view = view;
        if (view != null) {
            synchronized (REQUESTS) {
                CompositeDisposable requests = REQUESTS.get(view);
                // All observers of one view share a single CompositeDisposable, created on first
                // use.
                if (requests == null) REQUESTS.put(view, requests = new CompositeDisposable());
                requests.add(this);
            }
        }
    }

    /** The view has gone: the replies of the requests made for it no longer reach it. */
    static void dropped(BaseView view) {
        CompositeDisposable requests;
        synchronized (REQUESTS) {
            requests = REQUESTS.remove(view);
        }
        // dispose() runs outside the lock, so the lock covers only the map access.
        if (requests != null) requests.dispose();
    }

    @Override
    public void onNext(T t) {
        next(t);
    }

    @Override
    public void onError(Throwable e) {
        // Transport failures get code -1; a null message falls back to toString, which gives at
        // least the exception's class name.
        onFailure("-1", e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    /**
     * The default passes every reply on regardless of errCode; ResultCallback overrides this to
     * split replies by code.
     */
    protected void next(T t) {
        onSuccess(t);
    }

    protected void onSuccess(T t) {
        onResult(t);
    }

    protected void onResult(T t) {
    }

    protected void onFailure(String code, String msg) {
        onError(code, msg);
    }

    protected void onError(String code, String msg) {
        showError(code, msg);
    }

    protected void showError(String code, String msg) {
        if (view != null) {
            view.hideLoading();
            view.onError(msg);
        }
    }
}
