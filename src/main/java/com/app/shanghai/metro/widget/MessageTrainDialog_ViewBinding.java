/*
 * Connects MessageTrainDialog's annotated fields to the views in its content and routes the cancel
 * and confirm views to onViewClicked. The constructor sets the fields and listeners in one pass;
 * unbind reverses that and may run only once for each binding.
 */
package com.app.shanghai.metro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageTrainDialog_ViewBinding<T extends MessageTrainDialog> implements Unbinder {
    protected T target;
    private View cancelView;
    private View sureView;

    @UiThread
    public MessageTrainDialog_ViewBinding(final T target, View source) {
        this.target = target;
        target.mDialogLayout = Utils.findRequiredViewAsType(source, 604963763, "field 'mDialogLayout'", LinearLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 604963179, "field 'mTvTitle'", TextView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, 604963770, "field 'mTvMsg'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, 604963040, "field 'tvTips'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, 604963535, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = Utils.castView(view, 604963535, "field 'mTvCancel'", TextView.class);
        // Views that carry listeners are kept here so unbind can detach the listeners after
        // clearing the target fields.
        this.cancelView = view;
        // The debouncing listener drops rapid repeated clicks. It forwards the tapped view, so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mSpaceLine = Utils.findRequiredView(source, 604963771, "field 'mSpaceLine'");
        view = Utils.findRequiredView(source, 604962970, "field 'mTvSure' and method 'onViewClicked'");
        target.mTvSure = Utils.castView(view, 604962970, "field 'mTvSure'", TextView.class);
        this.sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDialogLayout = null;
        target.mTvTitle = null;
        target.mTvMsg = null;
        target.tvTips = null;
        target.mTvCancel = null;
        target.mSpaceLine = null;
        target.mTvSure = null;

        // Removing the listeners stops later taps from reaching a target whose fields are now
        // null.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.sureView.setOnClickListener(null);
        this.sureView = null;

        this.target = null;
    }
}
