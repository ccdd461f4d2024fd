/*
 * Binds PreViewActivity's photo view and save row from the inflated layout and undoes that in
 * unbind. The constructor looks both up as required views and routes save clicks through a
 * debouncing listener to onClick. unbind clears the field, detaches the listener and drops the
 * target.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

import uk.co.senab.photoview.PhotoView;

public class PreViewActivity_ViewBinding<T extends PreViewActivity> implements Unbinder {
  protected T target;

  private View viewSave;

  @UiThread
  public PreViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.photView = Utils.findRequiredViewAsType(source, R.id.photView, "field 'photView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.llSave, "method 'onClick'");
    viewSave = view;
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
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.photView = null;

    viewSave.setOnClickListener(null);
    viewSave = null;

    this.target = null;
  }
}
