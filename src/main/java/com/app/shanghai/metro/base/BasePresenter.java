/*
 * attachView records the view, addSubscription collects disposables, and detachView clears them
 * and drops the BaseSubscriber requests made for that view, so replies of neither kind reach a
 * detached view. applySchedulers moves upstream work onto the io scheduler and results onto the
 * main thread.
 */
package com.app.shanghai.metro.base;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the attached view, under the three names the presenters read it by, and the requests
 * running for it, which detachView disposes with those made for the view (BaseSubscriber).
 */
public class BasePresenter<V extends BaseView> {
    protected V view;
    protected V mView;
    protected V baseView;
    /** The view as attached: some subclasses clear the three names before they detach. */
    private V attached;
    /**
     * clear() disposes the held items but keeps the container usable, so the presenter can attach
     * again after a detach.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
        this.mView = view;
        this.baseView = view;
        this.attached = view;
    }

    public void detachView() {
        subscriptions.clear();
        if (attached != null) BaseSubscriber.dropped(attached);
        attached = null;
        view = mView = baseView = null;
    }

    protected void addSubscription(Disposable disposable) {
        subscriptions.add(disposable);
    }

    public <T> ObservableTransformer<T, T> applySchedulers() {
        // Meant for compose(applySchedulers()); without the observeOn step, view callbacks would
        // run on an io thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
