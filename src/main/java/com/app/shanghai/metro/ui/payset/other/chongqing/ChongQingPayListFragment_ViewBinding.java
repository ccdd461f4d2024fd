/*
 * Binds seven fragment fields, namely the list, the status and name texts, two more texts, the
 * icon and the pay row, to views found by id in the given root, and sets all seven back to null on
 * unbind. Each lookup is required, so a missing id or a wrong view type fails at bind time rather
 * than on first use. A second unbind throws IllegalStateException because target is already null.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ChongQingPayListFragment_ViewBinding<T extends ChongQingPayListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChongQingPayListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyPaySet = Utils.findRequiredViewAsType(source, R.id.recy_pay_set, "field 'recyPaySet'", RecyclerView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    // Uses findRequiredView without a cast because layPaySet is typed as a plain View.
    target.layPaySet = Utils.findRequiredView(source, R.id.lay_pay_set, "field 'layPaySet'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyPaySet = null;
    target.tvPayStatus = null;
    target.tvPayName = null;
    target.txt1 = null;
    target.txt2 = null;
    target.ivPay = null;
    target.layPaySet = null;

    this.target = null;
  }
}
