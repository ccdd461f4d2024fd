/*
 * Binds flContent from the given root view for ThirdCityCommonOpenActivity and clears it on
 * unbind. The lookup throws if fl_content is absent or not a FrameLayout. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class ThirdCityCommonOpenActivity_ViewBinding<T extends ThirdCityCommonOpenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThirdCityCommonOpenActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.flContent = null;

    this.target = null;
  }
}
