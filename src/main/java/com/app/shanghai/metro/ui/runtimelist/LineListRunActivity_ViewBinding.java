/*
 * Assigns the activity's line list RecyclerView from the inflated view hierarchy and clears it on
 * unbind. A second unbind throws IllegalStateException because the target is already null.
 */
package com.app.shanghai.metro.ui.runtimelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LineListRunActivity_ViewBinding<T extends LineListRunActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LineListRunActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyLineList = Utils.findRequiredViewAsType(source, 604963275, "field 'recyLineList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyLineList = null;

    // Clearing target both releases the activity and marks this binder as already unbound.
    this.target = null;
  }
}
