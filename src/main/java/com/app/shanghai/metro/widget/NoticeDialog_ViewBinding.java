/*
 * Binds NoticeDialog's panel, title and message fields to views in its content and routes taps on
 * the close view to onViewClicked; unbind nulls those fields and removes the listener.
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

public class NoticeDialog_ViewBinding<T extends NoticeDialog> implements Unbinder {
  protected T target;

  private View view2131624202;

  @UiThread
  public NoticeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if any of the four ids is absent from the layout or is bound to a view of another
    // type.
    target.mNoticeLayout = Utils.findRequiredViewAsType(source, R.id.dg_notice_layout, "field 'mNoticeLayout'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.msg_value, "field 'mTvMsg'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_notice_close, "method 'onViewClicked'");
    view2131624202 = view;
    // DebouncingOnClickListener filters rapid repeat taps on the close view.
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
    // Bindings may be cleared only once; target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoticeLayout = null;
    target.mTvTitle = null;
    target.mTvMsg = null;

    view2131624202.setOnClickListener(null);
    view2131624202 = null;

    this.target = null;
  }
}
