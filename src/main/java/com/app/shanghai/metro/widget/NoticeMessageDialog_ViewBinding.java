/*
 * Binds NoticeMessageDialog's panel, title and tips fields and its sure button to views in
 * whichever layout the dialog inflated, and forwards sure taps to onViewClicked. unbind clears the
 * fields and the listener and fails if called twice.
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

public class NoticeMessageDialog_ViewBinding<T extends NoticeMessageDialog> implements Unbinder {
  protected T target;

  private View view2131624201;

  @UiThread
  public NoticeMessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Every layout given to setLayout must contain these ids with these view types, or the lookup
    // throws during onCreate.
    target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.dg_notice_layout, "field 'mDialogLayout'", LinearLayout.class);
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.id_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeTips = Utils.findRequiredViewAsType(source, R.id.id_notice_tips, "field 'tvNoticeTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_notice_sure, "method 'onViewClicked'");
    view2131624201 = view;
    // Taps pass through DebouncingOnClickListener, which filters rapid repeats.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDialogLayout = null;
    target.tvNoticeTitle = null;
    target.tvNoticeTips = null;

    view2131624201.setOnClickListener(null);
    view2131624201 = null;

    this.target = null;
  }
}
