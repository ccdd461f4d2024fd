/*
 * Binds the activity's views and its click handler from the inflated view hierarchy, and clears
 * them again on unbind. The constructor looks up each required view by id, assigns it to the
 * target's package-visible field, and sends one view's clicks to target.onClick through a
 * debouncing listener. unbind nulls the same fields and detaches the listener, and it can succeed
 * only once.
 */
package com.app.shanghai.metro.ui.rundetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;

public class RunningDetailsActivity_ViewBinding<T extends RunningDetailsActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public RunningDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvHeadName = Utils.findRequiredViewAsType(source, 604963048, "field 'mTvHeadName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 604963050, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, 604963049, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    target.layEmpty = Utils.findRequiredView(source, 604963044, "field 'layEmpty'");
    // clickView is kept so that unbind can remove the listener registered here.
    clickView = Utils.findRequiredView(source, 604963135, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick, and so
    // finish, only once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTvHeadName = null;
    target.mRecyclerView = null;
    target.mPullToRefresh = null;
    target.layEmpty = null;

    clickView.setOnClickListener(null);
    clickView = null;
    this.target = null;
  }
}
