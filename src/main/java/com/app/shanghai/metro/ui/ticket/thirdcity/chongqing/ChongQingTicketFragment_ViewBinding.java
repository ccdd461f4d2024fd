/*
 * Binds the ticket fragment's views with ButterKnife. The constructor looks up views by id in the
 * source layout, stores them on the target's fields, and sends clicks on nine views to
 * target.onClick. Views that have a click listener are also kept in private fields so unbind can
 * detach those listeners. unbind clears the target's fields and listeners and then drops the
 * target, so it can run only once per binding; after it runs, the fragment's view fields are null.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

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
import com.app.shanghai.metro.R;
import com.bigkoo.convenientbanner.ConvenientBanner;

public class ChongQingTicketFragment_ViewBinding<T extends ChongQingTicketFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the other private View fields below exist only so unbind can remove the click
   * listeners; they are set in the constructor and nulled in unbind.
   */
  private View viewImgScanCode;

  private View viewMore;

  private View viewNewCity;

  private View viewNoticeHandle;

  private View viewSwitch;

  private View viewAccount;

  private View viewRecharge;

  private View viewBuyTicket;

  private View viewSelectCardListButton;

  /**
   * Must run on the UI thread. Utils throws if any listed id is missing from the layout or a view
   * has the wrong type, so the layout has to contain every id used here.
   */
  @UiThread
  public ChongQingTicketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is not found.
    view = Utils.findRequiredView(source, R.id.img_scan_code, "field 'imgScanCode' and method 'onClick'");
    target.imgScanCode = Utils.castView(view, R.id.img_scan_code, "field 'imgScanCode'", ImageView.class);
    viewImgScanCode = view;
    // A DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares target.onClick, which receives the clicked view and can tell
        // the views apart by its id.
        target.onClick(p0);
      }
    });
    // layScan, layNotice, lyChooseTicketType and viewLine are stored as plain View, so no cast is
    // made and any view type in the layout is accepted.
    target.layScan = Utils.findRequiredView(source, R.id.lay_scan, "field 'layScan'");
    target.layNotice = Utils.findRequiredView(source, R.id.lay_notice, "field 'layNotice'");
    target.tvQrCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_title, "field 'tvQrCodeTitle'", TextView.class);
    target.lyChooseTicketType = Utils.findRequiredView(source, R.id.ly_choose_ticket_type, "field 'lyChooseTicketType'");
    target.ivSj = Utils.findRequiredViewAsType(source, R.id.iv_sj, "field 'ivSj'", ImageView.class);
    target.tvQrCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_tip, "field 'tvQrCodeTip'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.scrollTextView = Utils.findRequiredViewAsType(source, R.id.scrollText, "field 'scrollTextView'", ScrollTextView.class);
    target.tickBanner = Utils.findRequiredViewAsType(source, R.id.tick_banner, "field 'tickBanner'", ConvenientBanner.class);
    // vMore is also kept uncast as a plain View, while the same view is tracked in viewMore for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.v_more, "field 'vMore' and method 'onClick'");
    target.vMore = view;
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_city, "field 'tvNewCity' and method 'onClick'");
    target.tvNewCity = Utils.castView(view, R.id.tv_new_city, "field 'tvNewCity'", TextView.class);
    viewNewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeTips = Utils.findRequiredViewAsType(source, R.id.tv_notice_tips, "field 'tvNoticeTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice_handle, "field 'tvNoticeHandle' and method 'onClick'");
    target.tvNoticeHandle = Utils.castView(view, R.id.tv_notice_handle, "field 'tvNoticeHandle'", TextView.class);
    viewNoticeHandle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOneDayTips = Utils.findRequiredViewAsType(source, R.id.tv_one_day_tips, "field 'tvOneDayTips'", TextView.class);
    target.ivPayLogo = Utils.findRequiredViewAsType(source, R.id.iv_pay_logo, "field 'ivPayLogo'", ImageView.class);
    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlNear = Utils.findRequiredViewAsType(source, R.id.rl_near, "field 'rlNear'", RelativeLayout.class);
    target.flScanCode = Utils.findRequiredViewAsType(source, R.id.fl_scan_code, "field 'flScanCode'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_switch, "field 'flSwitch' and method 'onClick'");
    target.flSwitch = Utils.castView(view, R.id.fl_switch, "field 'flSwitch'", FrameLayout.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRideRecord = Utils.findRequiredViewAsType(source, R.id.tv_ride_record, "field 'tvRideRecord'", TextView.class);
    target.tvSelectCardList = Utils.findRequiredViewAsType(source, R.id.tv_select_card_list, "field 'tvSelectCardList'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.v_line, "field 'viewLine'");
    // ll_account, ll_recharge, ll_buy_ticket and tv_select_card_list1 get only a click listener
    // and no fragment field, so they are referenced only through the private fields here.
    view = Utils.findRequiredView(source, R.id.ll_account, "method 'onClick'");
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_buy_ticket, "method 'onClick'");
    viewBuyTicket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_card_list1, "method 'onClick'");
    viewSelectCardListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super, which clears every binding made in the
   * constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind call lands here and throws instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.tvOneDayTips = null;
    target.ivPayLogo = null;
    target.tvPayTitle = null;
    target.ivRight = null;
    target.rlNear = null;
    target.flScanCode = null;
    target.flSwitch = null;
    target.tvRideRecord = null;
    target.tvSelectCardList = null;
    target.viewLine = null;

    // The anonymous listeners capture target, so removing them stops the views from holding a
    // reference to the fragment after unbind.
    viewImgScanCode.setOnClickListener(null);
    viewImgScanCode = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewNewCity.setOnClickListener(null);
    viewNewCity = null;
    viewNoticeHandle.setOnClickListener(null);
    viewNoticeHandle = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewBuyTicket.setOnClickListener(null);
    viewBuyTicket = null;
    viewSelectCardListButton.setOnClickListener(null);
    viewSelectCardListButton = null;

    // Marks the binding as cleared; this is the state the check at the top of unbind tests for.
    this.target = null;
  }
}
