/*
 * Binds the activity's RecyclerView field to the view with id recy_charge_back when constructed,
 * and sets it back to null on unbind. findRequiredViewAsType fails if that view is missing or has
 * another type. A second unbind throws IllegalStateException because target is already null.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ChargeBackChongQingAct_ViewBinding<T extends ChargeBackChongQingAct> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeBackChongQingAct_ViewBinding(T target, View source) {
    this.target = target;

    target.recyChargeBack = Utils.findRequiredViewAsType(source, R.id.recy_charge_back, "field 'recyChargeBack'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyChargeBack = null;

    this.target = null;
  }
}
