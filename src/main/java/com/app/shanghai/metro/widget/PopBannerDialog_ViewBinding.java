/*
 * Binds PopBannerDialog's panel, banner image and close image to views in its content and sends
 * taps on both images to onViewClicked. Each clickable view is kept in a field so that unbind can
 * remove its listener; unbind also nulls the dialog's fields and can run only once.
 */
package com.app.shanghai.metro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class PopBannerDialog_ViewBinding<T extends PopBannerDialog> implements Unbinder {
  protected T target;

  private View view2131624225;

  private View view2131624226;

  @UiThread
  public PopBannerDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.dg_scadd_message_layout, "field 'mDialogLayout'", LinearLayout.class);
    // The banner view is both a field and a click target, so it is found once, cast to ImageView
    // for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.id_pop_img_banner, "field 'mImgBanner' and method 'onViewClicked'");
    target.mImgBanner = Utils.castView(view, R.id.id_pop_img_banner, "field 'mImgBanner'", ImageView.class);
    view2131624225 = view;
    // DebouncingOnClickListener filters rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_pop_close, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.id_pop_close, "field 'mImgClose'", ImageView.class);
    view2131624226 = view;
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
    // Throws on a second call, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDialogLayout = null;
    target.mImgBanner = null;
    target.mImgClose = null;

    view2131624225.setOnClickListener(null);
    view2131624225 = null;
    view2131624226.setOnClickListener(null);
    view2131624226 = null;

    this.target = null;
  }
}
