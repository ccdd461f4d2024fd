/*
 * Wires the bill fragment's annotated view fields to views found by id in the inflated layout, and
 * attaches its click handler. unbind undoes both steps.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.library.widget.ScrollTextView;
import com.app.shanghai.metro.R;

public class GuangZhouBillFragment_ViewBinding<T extends GuangZhouBillFragment> implements Unbinder {
    /**
     * Kept so that unbind can clear the same fragment's fields. It is nulled at the end of unbind,
     * which marks the bindings as released.
     */
    protected T target;

    /**
     * Held only so that unbind can detach the listener from this view later.
     */
    private View clickView;

    @UiThread
    public GuangZhouBillFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing from the layout or names a view of
        // another type, so the layout must contain every view listed here.
        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.mImageLogo, "field 'mImageLogo'", ImageView.class);
        target.mTvHeadName = Utils.findRequiredViewAsType(source, R.id.mTvHeadName, "field 'mTvHeadName'", TextView.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.mLlTop, "field 'mLlTop'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.mPullToRefresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
        target.scrollNoticeView = Utils.findRequiredViewAsType(source, R.id.scrollNoticeView, "field 'scrollNoticeView'", ScrollTextView.class);
        target.layEmpty = Utils.findRequiredViewAsType(source, R.id.layEmpty, "field 'layEmpty'", LinearLayout.class);
        // This numeric id is used as given in the @OnClick annotation. The view must exist in the
        // layout, or binding fails here.
        view = Utils.findRequiredView(source, 604963135, "method 'onClick'");
        clickView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so onClick, which finishes the activity, is not fired twice by a quick double
        // tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Bindings can be released only once; a second call throws instead of clearing fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageLogo = null;
        target.mTvHeadName = null;
        target.mLlTop = null;
        target.mRecyclerView = null;
        target.mPullToRefresh = null;
        target.scrollNoticeView = null;
        target.layEmpty = null;

        // Removing the listener first means the view no longer holds a reference back to the
        // fragment through the anonymous listener.
        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
