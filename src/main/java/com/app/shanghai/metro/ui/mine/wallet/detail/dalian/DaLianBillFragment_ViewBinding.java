/*
 * ButterKnife binding for DaLianBillFragment. The constructor finds the five bound views in the
 * inflated root and assigns them to the fragment's fields, and unbind nulls them again.
 * findRequiredViewAsType fails with a message naming the field when an id is absent or its view
 * has the wrong type. A binding can be unbound only once; the second call throws
 * IllegalStateException.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.dalian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.R;

public class DaLianBillFragment_ViewBinding<T extends DaLianBillFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DaLianBillFragment_ViewBinding(T target, View source) {
        // The target is kept so that unbind can clear the same fragment's fields later.
        this.target = target;

        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'mImageLogo'", ImageView.class);
        target.mTvHeadName = Utils.findRequiredViewAsType(source, R.id.tv_head_name, "field 'mTvHeadName'", TextView.class);
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run; the reference is cleared only after every
        // field has been reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImageLogo = null;
        target.mTvHeadName = null;
        target.mLlTop = null;
        target.mRecyclerView = null;
        target.mPullToRefresh = null;

        this.target = null;
    }
}
