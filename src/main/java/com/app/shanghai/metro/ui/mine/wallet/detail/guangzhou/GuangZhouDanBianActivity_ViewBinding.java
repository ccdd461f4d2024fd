/*
 * Binds the activity's list and refresh layout fields to views found by id in the source view.
 * unbind sets both fields back to null.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.R;

public class GuangZhouDanBianActivity_ViewBinding<T extends GuangZhouDanBianActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GuangZhouDanBianActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are required: a missing id, or a view of the wrong type, makes binding throw.
        target.recyclerViewMatching = Utils.findRequiredViewAsType(source, R.id.recyclerViewMatching, "field 'recyclerViewMatching'", RecyclerView.class);
        target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.mPullToRefresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be released only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerViewMatching = null;
        target.mPullToRefresh = null;

        this.target = null;
    }
}
