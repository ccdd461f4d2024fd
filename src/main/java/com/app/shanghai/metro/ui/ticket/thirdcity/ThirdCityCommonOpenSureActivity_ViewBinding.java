/*
 * Wires the views and click handling of ThirdCityCommonOpenSureActivity. It looks up the frame,
 * checkbox and sure button and sends clicks on btn_sure and tv_contract to target.onClick through
 * debouncing listeners, which drop rapid repeat clicks. unbind clears the fields, detaches both
 * listeners and may run only once.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ThirdCityCommonOpenSureActivity_ViewBinding<T extends ThirdCityCommonOpenSureActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from btn_sure.
   */
  private View viewSure;

  private View viewContract;

  @UiThread
  public ThirdCityCommonOpenSureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.webOpenSure = Utils.findRequiredViewAsType(source, R.id.web_open_sure, "field 'webOpenSure'", FrameLayout.class);
    target.mCbContract = Utils.findRequiredViewAsType(source, R.id.cb_contracts, "field 'mCbContract'", CheckBox.class);
    // One lookup serves both the field and the click binding, and a missing view throws with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.btn_sure, "field 'tvSure'", TextView.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_contract has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_contract, "method 'onClick'");
    viewContract = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.webOpenSure = null;
    target.mCbContract = null;
    target.tvSure = null;

    // Detaching the listeners stops later clicks from reaching an activity whose bindings are
    // gone.
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewContract.setOnClickListener(null);
    viewContract = null;

    this.target = null;
  }
}
