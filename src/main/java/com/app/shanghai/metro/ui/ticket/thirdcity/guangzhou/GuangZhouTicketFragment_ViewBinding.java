/*
 * Binds the fragment's view fields and click handlers to views found under a root view, then
 * clears them on unbind. The constructor looks up each required view by id and casts it to the
 * field's type. For nine clickable views it installs a debouncing listener that forwards every tap
 * to the fragment's single onClick, so that handler must tell taps apart by the view passed in.
 * Those nine views are kept in private fields so unbind can detach their listeners. unbind nulls
 * every field and then the target, so a second unbind throws.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.library.widget.ScrollTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * The type bound lets a subclass of the fragment use this binding. target stays non-null from
 * construction until unbind.
 */
public class GuangZhouTicketFragment_ViewBinding<T extends GuangZhouTicketFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the very end of unbind; unbind treats a null here as a
   * repeat call.
   */
  protected T target;

  /**
   * This field and the eight below hold the clickable views so unbind can remove their listeners.
   * Four of them are also stored on fragment fields; the other five exist only here.
   */
  private View view604963995;

  private View view604963834;

  private View view604963837;

  private View view604963643;

  private View view604963865;

  private View view604963205;

  private View view604963963;

  private View view604963978;

  private View view604963801;

  @UiThread
  public GuangZhouTicketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is assigned to the local variable inside the call, so the next line can keep it for
    // unbind; castView fails if the view is not an ImageView.
    target.imgScanCode = Utils.castView(view = Utils.findRequiredView(source, 604963995, "field 'imgScanCode' and method 'onClick'"), 604963995, "field 'imgScanCode'", ImageView.class);
    view604963995 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layScan, layNotice and lyChooseTicketType are typed as plain View, so they are stored
    // without any type check.
    target.layScan = Utils.findRequiredView(source, 604963835, "field 'layScan'");
    target.layNotice = Utils.findRequiredView(source, 604963836, "field 'layNotice'");
    target.tvQrCodeTitle = Utils.findRequiredViewAsType(source, 604963964, "field 'tvQrCodeTitle'", TextView.class);
    target.lyChooseTicketType = Utils.findRequiredView(source, 604963962, "field 'lyChooseTicketType'");
    target.ivSj = Utils.findRequiredViewAsType(source, 604963965, "field 'ivSj'", ImageView.class);
    target.tvQrCodeTip = Utils.findRequiredViewAsType(source, 604963996, "field 'tvQrCodeTip'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, 604962958, "field 'contentLayout'", RelativeLayout.class);
    target.scrollTextView = Utils.findRequiredViewAsType(source, 604963274, "field 'scrollTextView'", ScrollTextView.class);
    target.tickBanner = Utils.findRequiredViewAsType(source, 604963832, "field 'tickBanner'", ConvenientBanner.class);
    // vMore is also a plain View, so no castView is needed; the same reference goes to the
    // fragment field and to the unbind field.
    view = Utils.findRequiredView(source, 604963834, "field 'vMore' and method 'onClick'");
    target.vMore = view;
    view604963834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNewCity = Utils.castView(view = Utils.findRequiredView(source, 604963837, "field 'tvNewCity' and method 'onClick'"), 604963837, "field 'tvNewCity'", TextView.class);
    view604963837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, 604963767, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeTips = Utils.findRequiredViewAsType(source, 604963768, "field 'tvNoticeTips'", TextView.class);
    target.tvNoticeHandle = Utils.findRequiredViewAsType(source, 604963769, "field 'tvNoticeHandle'", TextView.class);
    target.ivPayLogo = Utils.findRequiredViewAsType(source, 604963979, "field 'ivPayLogo'", ImageView.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, 604963578, "field 'tvPayTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, 604963982, "field 'ivRight'", ImageView.class);
    target.rlNear = Utils.findRequiredViewAsType(source, 604963986, "field 'rlNear'", RelativeLayout.class);
    target.flScanCode = Utils.findRequiredViewAsType(source, 604963970, "field 'flScanCode'", FrameLayout.class);
    target.tvRideRecord = Utils.castView(view = Utils.findRequiredView(source, 604963643, "field 'tvRideRecord' and method 'onClick'"), 604963643, "field 'tvRideRecord'", TextView.class);
    view604963643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSelectCardList = Utils.findRequiredViewAsType(source, 604963959, "field 'tvSelectCardList'", TextView.class);
    target.tvOneDayTips = Utils.findRequiredViewAsType(source, 604963969, "field 'tvOneDayTips'", TextView.class);
    // This view and the four after it are bound for clicks only. No fragment field holds them, so
    // they are reachable here only through the private fields.
    view = Utils.findRequiredView(source, 604963865, "method 'onClick'");
    view604963865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 604963205, "method 'onClick'");
    view604963205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 604963963, "method 'onClick'");
    view604963963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 604963978, "method 'onClick'");
    view604963978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 604963801, "method 'onClick'");
    view604963801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind, target is null, and this rejects the repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the fragment's references means the fragment no longer holds the view tree after
    // unbind.
    target.imgScanCode = null;
    target.layScan = null;
    target.layNotice = null;
    target.tvQrCodeTitle = null;
    target.lyChooseTicketType = null;
    target.ivSj = null;
    target.tvQrCodeTip = null;
    target.contentLayout = null;
    target.scrollTextView = null;
    target.tickBanner = null;
    target.vMore = null;
    target.tvNewCity = null;
    target.tvNoticeTitle = null;
    target.tvNoticeTips = null;
    target.tvNoticeHandle = null;
    target.ivPayLogo = null;
    target.tvPayTitle = null;
    target.ivRight = null;
    target.rlNear = null;
    target.flScanCode = null;
    target.tvRideRecord = null;
    target.tvSelectCardList = null;
    target.tvOneDayTips = null;

    // Each listener captures target, so listeners are removed before the references are dropped;
    // otherwise a view that lives on would keep the fragment reachable.
    view604963995.setOnClickListener(null);
    view604963995 = null;
    view604963834.setOnClickListener(null);
    view604963834 = null;
    view604963837.setOnClickListener(null);
    view604963837 = null;
    view604963643.setOnClickListener(null);
    view604963643 = null;
    view604963865.setOnClickListener(null);
    view604963865 = null;
    view604963205.setOnClickListener(null);
    view604963205 = null;
    view604963963.setOnClickListener(null);
    view604963963 = null;
    view604963978.setOnClickListener(null);
    view604963978 = null;
    view604963801.setOnClickListener(null);
    view604963801 = null;

    // Done last so the guard at the top rejects any later unbind.
    this.target = null;
  }
}
