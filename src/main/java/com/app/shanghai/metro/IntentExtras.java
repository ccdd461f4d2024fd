package com.app.shanghai.metro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.shanghai.metro.output.MetroPayAccountInfo;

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

    public static void openWebPage(Context context, String title, String url) {
        startWebActivity(context, title, url);
    }

    /** A web link opens in the app's web page, another link by its scheme, no link the app's home. */
    public static Intent buildPushIntent(Context context, com.app.shanghai.metro.bean.PushMsgBean msg) {
        String url = msg.getUrl();
        if (android.text.TextUtils.isEmpty(url)) {
            return named(context, ".ui.main.MainActivity");
        }
        if (url.startsWith("http")) {
            return named(context, ".ui.activities.H5ActivitiesActivity").putExtra(EXTRA_TITLE, msg.getTitle()).putExtra(EXTRA_URL, url);
        }
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).setPackage(PKG);
    }
}
