/*
 * Connects MessageVerDialog's annotated fields and click handler to the views in the dialog's
 * content. The constructor looks up the panel, title and message views and the three buttons, and
 * routes each button click to onViewClicked. unbind reverses this by nulling the dialog's fields
 * and detaching the listeners, and it may run only once per binding. The three view fields keep
 * the buttons so that unbind can reach them.
 */
package com.app.shanghai.metro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class MessageVerDialog_ViewBinding<T extends MessageVerDialog> implements Unbinder {
  protected T target;

  private View view604963535;

  private View view604963152;

  private View view604963828;

  @UiThread
  public MessageVerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must supply all six ids.
    target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.dg_scadd_message_layout, "field 'mDialogLayout'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.msg_value, "field 'mTvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_verify_cancel, "method 'onViewClicked'");
    view604963535 = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding them to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_verify_sure, "method 'onViewClicked'");
    view604963152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_verify_other, "method 'onViewClicked'");
    view604963828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDialogLayout = null;
    target.mTvTitle = null;
    target.mTvMsg = null;

    view604963535.setOnClickListener(null);
    view604963535 = null;
    view604963152.setOnClickListener(null);
    view604963152 = null;
    view604963828.setOnClickListener(null);
    view604963828 = null;

    this.target = null;
  }
}
