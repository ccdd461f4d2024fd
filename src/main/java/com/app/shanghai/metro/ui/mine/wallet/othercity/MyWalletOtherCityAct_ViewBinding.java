/*
 * Connects MyWalletOtherCityAct's annotated fields to their layout views and sends debounced taps
 * on lay_ction_time_way and lay_card_top to the activity's single onClick, which tells them apart
 * by id. The constructor sets every field, including plain View dividers that need no cast. unbind
 * nulls the same fields, detaches both listeners and drops the target. A second unbind finds
 * target null and throws, so unbind works only once.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.shanghai.metro.R;
import com.bigkoo.convenientbanner.ConvenientBanner;

public class MyWalletOtherCityAct_ViewBinding<T extends MyWalletOtherCityAct> implements Unbinder {
  /**
   * The activity whose fields are set; it is null after unbind, which is how a repeat call is
   * detected.
   */
  protected T target;

  /**
   * Holds lay_card_top, which has no field on the activity, so this is the only reference unbind
   * can use to remove its listener.
   */
  private View payActionView;

  /**
   * Kept next to the layDebitMode field so the listener can still be removed after that field is
   * nulled.
   */
  private View layDebitModeView;

  @UiThread
  public MyWalletOtherCityAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvOpenName = Utils.findRequiredViewAsType(source, R.id.tv_open_name, "field 'tvOpenName'", TextView.class);
    target.ivPayBgc = Utils.findRequiredViewAsType(source, R.id.iv_pay_bgc, "field 'ivPayBgc'", ImageView.class);
    target.tvAccountId = Utils.findRequiredViewAsType(source, R.id.tv_account_id, "field 'tvAccountId'", TextView.class);
    target.layPledgeAmount = Utils.findRequiredViewAsType(source, R.id.lay_account, "field 'layPledgeAmount'", LinearLayout.class);
    target.layAccountId = Utils.findRequiredViewAsType(source, R.id.lay_debit, "field 'layAccountId'", LinearLayout.class);
    target.layBankCard = Utils.findRequiredViewAsType(source, R.id.lay_debit_bankcard, "field 'layBankCard'", LinearLayout.class);
    target.layRepayment = Utils.findRequiredViewAsType(source, R.id.lay_payctiontime, "field 'layRepayment'", LinearLayout.class);
    target.layHelpCenter = Utils.findRequiredViewAsType(source, R.id.lay_other, "field 'layHelpCenter'", LinearLayout.class);
    target.layBalance = Utils.findRequiredViewAsType(source, R.id.lay_recentpay, "field 'layBalance'", LinearLayout.class);
    target.laySequenceWay = Utils.findRequiredViewAsType(source, R.id.lay_time, "field 'laySequenceWay'", LinearLayout.class);
    View view;
    // One lookup serves both the layDebitMode field and its click listener; required lookups fail
    // when the id is missing from the layout and name the field in the message.
    view = Utils.findRequiredView(source, R.id.lay_ction_time_way, "field 'layDebitMode' and method 'onClick'");
    target.layDebitMode = Utils.castView(view, R.id.lay_ction_time_way, "field 'layDebitMode'", LinearLayout.class);
    layDebitModeView = view;
    // DebouncingOnClickListener ignores repeat taps until the main thread has processed the
    // re-enable it posts, so a rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These dividers are declared as View, so they are bound without a type cast.
    target.viewRepayment = Utils.findRequiredView(source, R.id.view_recentpay, "field 'viewRepayment'");
    target.viewBankCard = Utils.findRequiredView(source, R.id.view_debit_bankcard, "field 'viewBankCard'");
    target.viewHelpCenter = Utils.findRequiredView(source, R.id.view_other, "field 'viewHelpCenter'");
    target.viewBalance = Utils.findRequiredView(source, R.id.view_activitycenter, "field 'viewBalance'");
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewDebitMode = Utils.findRequiredView(source, R.id.view_around_the_player, "field 'viewDebitMode'");
    target.tvCardTips = Utils.findRequiredViewAsType(source, R.id.tv_card_tips, "field 'tvCardTips'", TextView.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.civ_balance, "field 'ivBalance'", ImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.ivBankCard = Utils.findRequiredViewAsType(source, R.id.civ_bank_card, "field 'ivBankCard'", ImageView.class);
    target.tvBankCard = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tvBankCard'", TextView.class);
    target.slideImageView = Utils.findRequiredViewAsType(source, R.id.sliderImage, "field 'slideImageView'", ConvenientBanner.class);
    // lay_card_top is found only for its click; the description string mentions just the method,
    // since no field takes the view.
    view = Utils.findRequiredView(source, R.id.lay_card_top, "method 'onClick'");
    payActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is null after the first one finishes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvOpenName = null;
    target.ivPayBgc = null;
    target.tvAccountId = null;
    target.layPledgeAmount = null;
    target.layAccountId = null;
    target.layBankCard = null;
    target.layRepayment = null;
    target.layHelpCenter = null;
    target.layBalance = null;
    target.laySequenceWay = null;
    target.layDebitMode = null;
    target.viewRepayment = null;
    target.viewBankCard = null;
    target.viewHelpCenter = null;
    target.viewBalance = null;
    target.viewLine = null;
    target.viewDebitMode = null;
    target.tvCardTips = null;
    target.ivBalance = null;
    target.tvBalance = null;
    target.ivBankCard = null;
    target.tvBankCard = null;
    target.slideImageView = null;

    // Listeners are removed through the saved views, because the activity's layDebitMode field was
    // already nulled above and lay_card_top never had a field.
    layDebitModeView.setOnClickListener(null);
    layDebitModeView = null;
    payActionView.setOnClickListener(null);
    payActionView = null;

    this.target = null;
  }
}
