/*
 * Binds the fragment's views by id and wires the lay_pay click to its onClick, then undoes both in
 * unbind. The constructor assigns each field straight into the target, so those fields cannot be
 * private. unbind clears them, removes the listener and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.app.shanghai.metro.ui.payset.other.guangzhou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.library.R;

public class GuangZhouPayListOpenListFragment_ViewBinding<T extends GuangZhouPayListOpenListFragment> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public GuangZhouPayListOpenListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type.
    target.recyPaySet = Utils.findRequiredViewAsType(source, R.id.recy_pay_set, "field 'recyPaySet'", RecyclerView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.ivPay = Utils.findRequiredViewAsType(source, R.id.iv_pay, "field 'ivPay'", ImageView.class);
    clickView = Utils.findRequiredView(source, R.id.lay_pay, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive right after another, so rapid taps
    // reach onClick once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.recyPaySet = null;
    target.tvPayStatus = null;
    target.tvPayName = null;
    target.txt1 = null;
    target.txt2 = null;
    target.ivPay = null;

    clickView.setOnClickListener(null);
    clickView = null;
    this.target = null;
  }
}
