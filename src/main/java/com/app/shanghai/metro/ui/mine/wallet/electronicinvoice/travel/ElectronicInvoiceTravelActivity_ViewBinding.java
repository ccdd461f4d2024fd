/*
 * Connects ElectronicInvoiceTravelActivity's annotated fields to their layout views and sends
 * debounced taps on the check row to the activity's onClick. The constructor sets every field;
 * unbind nulls them, detaches the click listener and drops the target, after which a second unbind
 * throws.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ElectronicInvoiceTravelActivity_ViewBinding<T extends ElectronicInvoiceTravelActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after clearing the
   * activity's references.
   */
  private View checkEleView;

  @UiThread
  public ElectronicInvoiceTravelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyTravel = Utils.findRequiredViewAsType(source, R.id.recy_travel, "field 'recyTravel'", RecyclerView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    View view;
    // One lookup serves both the layCheckEle field and the click listener; the required lookups
    // fail when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.lay_check_ele, "field 'layCheckEle' and method 'onClick'");
    target.layCheckEle = Utils.castView(view, R.id.lay_check_ele, "field 'layCheckEle'", LinearLayout.class);
    checkEleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyTravel = null;
    target.tvStatus = null;
    target.tvCheck = null;
    target.tvCount = null;
    target.layCheckEle = null;
    target.tvDesc = null;

    // Detaching the listener stops the view from holding the anonymous listener, which references
    // the activity.
    checkEleView.setOnClickListener(null);
    checkEleView = null;

    this.target = null;
  }
}
