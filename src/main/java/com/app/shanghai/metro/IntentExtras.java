package com.app.shanghai.metro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.shanghai.metro.output.MetroPayAccountInfo;
import com.app.shanghai.metro.output.Notice;

/**
 * Opens the app's screens with their extras. A screen that is not part of this code is started
 * by an intent that names it.
 */
public class IntentExtras {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_BALANCE = "balance";
    public static final String EXTRA_ACCOUNT = "accountInfo";
    private static final String PKG = "com.app.shanghai.metro";

    private static Intent named(Context context, String className) {
        return new Intent().setClassName(context, PKG + className);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWebActivity(Context context, String title, String url) {
        start(context, named(context, ".ui.activities.H5ActivitiesActivity")
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url));
    }

    public static void startRechargeActivity(Activity activity, String balance) {
        start(activity, named(activity, ".ui.mine.wallet.recharge.RechargeActivity").putExtra(EXTRA_BALANCE, balance));
    }

    public static void startRefundActivity(Activity activity, MetroPayAccountInfo accountInfo) {
        start(activity, named(activity, ".ui.mine.wallet.refund.RefundActivity").putExtra(EXTRA_ACCOUNT, accountInfo));
    }

    public static void startRefundStatusActivity(Activity activity) {
        start(activity, named(activity, ".ui.mine.wallet.refund.RefundStatusActivity"));
    }

    // issue 5
    public static final String EXTRA_LINE_NO = "lineNo";
    public static final String EXTRA_NOTICE = "notice";

    public static void startRunningDetails(Context context, String lineNo) {
        start(context, named(context, ".ui.rundetails.RunningDetailsActivity").putExtra(EXTRA_LINE_NO, lineNo));
    }

    public static String getLineNo(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_LINE_NO);
    }

    public static void startNoticeDetail(Context context, Notice notice) {
        start(context, named(context, ".ui.running.NoticeDetailActivity").putExtra(EXTRA_NOTICE, notice));
    }

    public static void startLoginActivity(Context context) {
        start(context, named(context, ".ui.login.LoginActivity"));
    }
}
