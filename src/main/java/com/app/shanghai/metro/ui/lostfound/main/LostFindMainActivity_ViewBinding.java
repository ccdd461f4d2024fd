/*
 * Binds LostFindMainActivity's recyclerView and mPullToRefresh fields to the views with those ids
 * under a given root view, and clears them again on unbind. initView dereferences both fields, so
 * binding has to happen before it runs.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.R;

public class LostFindMainActivity_ViewBinding<T extends LostFindMainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LostFindMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // field name goes into the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.mPullToRefresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.mPullToRefresh = null;

        this.target = null;
    }
}
