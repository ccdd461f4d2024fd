/*
 * Looks up six views inside the source view and stores each one in a field of the target activity,
 * then sets those fields back to null on unbind. Every lookup happens once, in the constructor,
 * and ButterKnife's required lookup throws if a view is missing or has the wrong type. unbind
 * works only once, because it clears the target that it checks first.
 */
package com.app.shanghai.metro.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class H5ActivitiesActivity_ViewBinding<T extends H5ActivitiesActivity> implements Unbinder {
    /**
     * Holds the activity until unbind. A null value here means the bindings were already released.
     */
    protected T target;

    @UiThread
    public H5ActivitiesActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The first two views are located by numeric ids and the rest by R constants. Each string
        // names the field in the error text raised when the view cannot be found.
        target.mContentLayout = Utils.findRequiredViewAsType(source, 604962958, "field 'mContentLayout'", FrameLayout.class);
        target.mTvLeft2Title = Utils.findRequiredViewAsType(source, 604963938, "field 'mTvLeft2Title'", TextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, com.app.shanghai.metro.R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.ivCollection = Utils.findRequiredViewAsType(source, com.app.shanghai.metro.R.id.iv_collection, "field 'ivCollection'", ImageView.class);
        target.ivZan = Utils.findRequiredViewAsType(source, com.app.shanghai.metro.R.id.iv_zan, "field 'ivZan'", ImageView.class);
        target.tvCenterTitle = Utils.findRequiredViewAsType(source, com.app.shanghai.metro.R.id.tv_center_title, "field 'tvCenterTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call finds the target already nulled and fails instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mContentLayout = null;
        target.mTvLeft2Title = null;
        target.ivShare = null;
        target.ivCollection = null;
        target.ivZan = null;
        target.tvCenterTitle = null;
        // The target is cleared last, so the field resets above still reach the activity.
        this.target = null;
    }
}
