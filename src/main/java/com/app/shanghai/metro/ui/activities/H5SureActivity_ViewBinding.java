/*
 * Binds the activity's web view and routes clicks on the confirm view to the activity's onClick,
 * then undoes both on unbind. The confirm view is kept in a field so that unbind can detach its
 * listener even though the activity has no field for it.
 */
package com.app.shanghai.metro.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class H5SureActivity_ViewBinding<T extends H5SureActivity> implements Unbinder {
    protected T target;
    /**
     * The confirm view is kept only so that unbind can remove its click listener.
     */
    private View sureView;

    @UiThread
    public H5SureActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
        this.sureView = view;
        // ButterKnife's debouncing listener ignores clicks that follow too quickly after an
        // accepted one, so a double tap calls onClick only once.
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
        // Detaching the listener stops a later click from calling into an activity whose bindings
        // were released.
        this.sureView.setOnClickListener(null);
        this.sureView = null;
        this.target = null;
    }
}
