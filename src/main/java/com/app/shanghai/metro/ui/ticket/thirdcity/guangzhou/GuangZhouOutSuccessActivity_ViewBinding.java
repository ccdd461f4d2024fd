/*
 * Connects the activity's fields to views in the given source by id and routes clicks on tv_know
 * to the activity's onClick through a debouncing listener; unbind reverses every step and may be
 * called only once.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;

public class GuangZhouOutSuccessActivity_ViewBinding<T extends GuangZhouOutSuccessActivity> implements Unbinder {
  protected T target;

  private View knowView;

  @UiThread
  public GuangZhouOutSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvOutName = Utils.findRequiredViewAsType(source, R.id.tv_out_name, "field 'tvOutName'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tv_know is fetched as a plain View first because it serves both the tvKnow field and the
    // click handler, and keeping it in knowView lets unbind detach the listener later.
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'tvKnow' and method 'onClick'");
    target.tvKnow = Utils.castView(view, R.id.tv_know, "field 'tvKnow'", TextView.class);
    knowView = view;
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
    GuangZhouOutSuccessActivity target = this.target;
    // target is cleared at the end of unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOutName = null;
    target.tvTips = null;
    target.tvTime = null;
    target.tvKnow = null;

    knowView.setOnClickListener(null);
    knowView = null;

    this.target = null;
  }
}
