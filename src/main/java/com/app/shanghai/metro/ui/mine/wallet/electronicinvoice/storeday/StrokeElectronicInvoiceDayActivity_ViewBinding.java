/*
 * Connects StrokeElectronicInvoiceDayActivity to its layout. The constructor fills seven view
 * fields as required views, so a missing id fails at bind time rather than on later use. It wires
 * both the submit button and the select-all row to the activity's single onClick through
 * debouncing listeners, and that method tells the two apart by view id. unbind reverses all of it:
 * it nulls each field, detaches both listeners and clears the target. Calling unbind again throws,
 * because the target is already null.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.library.refresh.PullToRefreshLayout;
import com.app.shanghai.metro.R;

public class StrokeElectronicInvoiceDayActivity_ViewBinding<T extends StrokeElectronicInvoiceDayActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  private View viewAll;

  @UiThread
  public StrokeElectronicInvoiceDayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.mPullToRefresh, "field 'mPullToRefresh'", PullToRefreshLayout.class);
    target.recyEle = Utils.findRequiredViewAsType(source, R.id.recyEle, "field 'recyEle'", RecyclerView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    target.flCommit = Utils.findRequiredViewAsType(source, R.id.flCommit, "field 'flCommit'", FrameLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tvNotice, "field 'tvNotice'", TextView.class);
    // The submit and select-all views have no field in the activity. They are kept here only so
    // unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view variable is reused for the second clickable view once the first is stored in
    // viewSubmit.
    view = Utils.findRequiredView(source, R.id.llAll, "method 'onClick'");
    viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mPullToRefresh = null;
    target.recyEle = null;
    target.tvAmount = null;
    target.tvCount = null;
    target.cbAll = null;
    target.flCommit = null;
    target.tvNotice = null;

    // Each listener is detached before its reference is dropped, so neither clickable view keeps a
    // link to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAll.setOnClickListener(null);
    viewAll = null;

    this.target = null;
  }
}
