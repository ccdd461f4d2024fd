/*
 * Binds the web view and the confirm text view into the activity and sends clicks on the confirm
 * view to onClick. Unbind clears both fields, detaches the listener and releases the activity, and
 * it throws if called a second time.
 */
package com.app.shanghai.metro.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class H5SureNewActivity_ViewBinding<T extends H5SureNewActivity> implements Unbinder {
    protected T target;
    private View sureView;

    @UiThread
    public H5SureNewActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        // A single lookup serves both the field and the click binding. The description string
        // reports both uses if the view is missing.
        View view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        // castView checks that the view found is a TextView before it is assigned to tvSure.
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        this.sureView = view;
        // Clicks are debounced, so a rapid second tap does not call onClick again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.webView = null;
        target.tvSure = null;
        // The listener is removed before the stored view is cleared. A second unbind has already
        // thrown at the null check, so sureView is never null here.
        this.sureView.setOnClickListener(null);
        this.sureView = null;
        this.target = null;
    }
}
