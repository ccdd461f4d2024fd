/*
 * Binds the status activity's four views from the layout and wires the action text to onClick
 * through a debouncing listener. unbind nulls every bound field, detaches the listener and clears
 * the target, so the activity's views are not used after unbinding.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ApplyElectronicInvoiceStatusActivity_ViewBinding<T extends ApplyElectronicInvoiceStatusActivity> implements Unbinder {
  protected T target;

  private View viewDoAction;

  @UiThread
  public ApplyElectronicInvoiceStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // tvDoAction is looked up once as a plain View because it is both a bound field and the click
    // source. It is then cast for the field and kept in viewDoAction for unbinding.
    view = Utils.findRequiredView(source, R.id.tvDoAction, "field 'tvDoAction' and method 'onClick'");
    target.tvDoAction = Utils.castView(view, R.id.tvDoAction, "field 'tvDoAction'", TextView.class);
    viewDoAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvDoAction = null;
    target.tvReason = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // at the target.
    viewDoAction.setOnClickListener(null);
    viewDoAction = null;

    this.target = null;
  }
}
