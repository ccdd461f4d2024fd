/*
 * Assigns the activity's refresh layout, list and header text fields from the inflated view
 * hierarchy by id, and nulls them on unbind. No click handlers are bound, so unbind only clears
 * fields and the target reference. Calling unbind a second time throws IllegalStateException.
 */
package com.app.shanghai.metro.ui.running;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;

public class RunInfoActivity_ViewBinding<T extends RunInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RunInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with a message naming the field, when the id is absent or the
    // view has another type.
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, 604963049, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 604963050, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvHeadName = Utils.findRequiredViewAsType(source, 604963048, "field 'mTvHeadName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPullToRefresh = null;
    target.mRecyclerView = null;
    target.mTvHeadName = null;

    this.target = null;
  }
}
