/*
 * Binds the fragment's three view fields to views looked up by id in the given root, and clears
 * them on unbind. Utils.findRequiredViewAsType fails when a view is absent or has a different
 * type, and the quoted field name appears in that failure. unbind nulls the fields and the target,
 * so it can run only once.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class GuangZhouOpenFragment_ViewBinding<T extends GuangZhouOpenFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GuangZhouOpenFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyOpenList = Utils.findRequiredViewAsType(source, R.id.recy_open_list, "field 'recyOpenList'", RecyclerView.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.success_layout, "field 'successLayout'", LinearLayout.class);
    target.tvCityTips = Utils.findRequiredViewAsType(source, R.id.tv_city_tips, "field 'tvCityTips'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException rather than
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyOpenList = null;
    target.successLayout = null;
    target.tvCityTips = null;

    this.target = null;
  }
}
