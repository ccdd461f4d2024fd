/*
 * Starts the app's screens and reads their inputs. Screens whose classes this code imports are
 * started by class. The rest go through named, which builds the class name from PKG, so a wrong
 * name only shows up when that screen is started. Every plain start passes through start, which
 * adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. Screens that answer with a
 * result are started directly with startActivityForResult on an Activity.
 */
package com.app.shanghai.metro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.app.shanghai.metro.bean.HtmlBean;
import com.app.shanghai.metro.output.MetroPayAccountInfo;
import com.app.shanghai.metro.output.Notice;
import com.app.shanghai.metro.output.TInvoiceInfoModel;

import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.activities.H5SureActivity;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Opens the app's screens with their extras. A screen that is not part of this code is started
 * by an intent that names it.
 */
public class IntentExtras {
    /**
     * Extra keys; the starting side and the reading side must use the same one.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_BALANCE = "balance";
    public static final String EXTRA_ACCOUNT = "accountInfo";
    /**
     * The prefix of every class name given to named, and also the package that push links are
     * restricted to.
     */
    private static final String PKG = "com.app.shanghai.metro";

    private static Intent named(Context context, String className) {
        // The package is the context's own; ".ui.login.LoginActivity" becomes
        // com.app.shanghai.metro.ui.login.LoginActivity, and nothing checks that the class exists
        // until the screen is started.
        return new Intent().setClassName(context, PKG + className);
    }

    private static void start(Context context, Intent intent) {
        // Android refuses to start an activity from a non-Activity context unless the intent asks
        // for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWebActivity(Context context, String title, String url) {
        start(context, new Intent(context, H5ActivitiesActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url));
    }

    public static void startRechargeActivity(Activity activity, String balance) {
        // The balance travels as a string under EXTRA_BALANCE.
        start(activity, named(activity, ".ui.mine.wallet.recharge.RechargeActivity").putExtra(EXTRA_BALANCE, balance));
    }

    public static void startRefundActivity(Activity activity, MetroPayAccountInfo accountInfo) {
        start(activity, named(activity, ".ui.mine.wallet.refund.RefundActivity").putExtra(EXTRA_ACCOUNT, accountInfo));
    }

    public static void startRefundStatusActivity(Activity activity) {
        start(activity, named(activity, ".ui.mine.wallet.refund.RefundStatusActivity"));
    }

    public static final String EXTRA_LINE_NO = "lineNo";
    public static final String EXTRA_NOTICE = "notice";

    public static void startRunningDetails(Context context, String lineNo) {
        start(context, named(context, ".ui.rundetails.RunningDetailsActivity").putExtra(EXTRA_LINE_NO, lineNo));
    }

    /**
     * Reads the line number that startRunningDetails put; it is null when the screen was started
     * without one.
     */
    public static String getLineNo(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_LINE_NO);
    }

    public static void startNoticeDetail(Context context, Notice notice) {
        start(context, named(context, ".ui.running.NoticeDetailActivity").putExtra(EXTRA_NOTICE, notice));
    }

    public static void startLoginActivity(Context context) {
        start(context, named(context, ".ui.login.LoginActivity"));
    }

    /** The key of a screen's one input, read by getSerializableExtra, getIntentData, getExtra and getStringExtra. */
    public static final String EXTRA_DATA = "data";
    /**
     * Comes back with the result in the caller's onActivityResult.
     */
    public static final int REQUEST_APPLY_DAY_INVOICE = 4001;

    public static Serializable getSerializableExtra(Activity activity) {
        return activity.getIntent().getSerializableExtra(EXTRA_DATA);
    }

    public static Serializable getIntentData(Activity activity) {
        // Same read as getSerializableExtra; getExtra below differs only in its declared return
        // type.
        return getSerializableExtra(activity);
    }

    public static Object getExtra(Activity activity) {
        return activity.getIntent().getSerializableExtra(EXTRA_DATA);
    }

    public static String getStringExtra(Activity activity) {
        // Null when the value under EXTRA_DATA is not a String, such as a QrMarchant or the int
        // that startInvoiceResult puts.
        return activity.getIntent().getStringExtra(EXTRA_DATA);
    }

    public static void startInvoiceCheck(Activity activity, TInvoiceInfoModel invoice) {
        start(activity, named(activity, ".ui.mine.wallet.electronicinvoice.preview.PreViewActivity").putExtra(EXTRA_DATA, invoice));
    }

    public static void startInvoiceResult(Activity activity, int type) {
        // The type is put as an int under EXTRA_DATA, so getStringExtra reads null for it.
        start(activity, named(activity, ".ui.mine.wallet.electronicinvoice.result.InvoiceResultActivity").putExtra(EXTRA_DATA, type));
    }

    public static void startReapplyInvoice(Activity activity) {
        // Opens the same apply page as startApplyDayInvoice, but with no extras and without
        // waiting for a result.
        start(activity, named(activity, ".ui.mine.wallet.electronicinvoice.apply.ApplyElectronicInvoiceActivity"));
    }

    /** The apply page answers RESULT_OK once the invoice is applied for. */
    public static void startApplyDayInvoice(Activity activity, Bundle extras) {
        // The extras are copied in as given, and the answer comes back with
        // REQUEST_APPLY_DAY_INVOICE.
        activity.startActivityForResult(named(activity, ".ui.mine.wallet.electronicinvoice.apply.ApplyElectronicInvoiceActivity")
                .putExtras(extras), REQUEST_APPLY_DAY_INVOICE);
    }

    /** The agreement page, whose sure button tells the screens waiting for it (Holders.CountHolder). */
    public static void openWebPage(Context context, String url) {
        // This overload opens H5SureActivity, while the overload with a title opens
        // H5ActivitiesActivity.
        start(context, new Intent(context, H5SureActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void openWebPage(Context context, String title, String url) {
        startWebActivity(context, title, url);
    }

    public static void openWebView(Context context, String url) {
        // Goes to the agreement page, unlike startWebView, which opens the plain web page.
        openWebPage(context, url);
    }

    public static void startWebView(Context context, String title, String url) {
        startWebActivity(context, title, url);
    }

    /** For request 1000, whose RESULT_CODE_REFRESH the caller's fragments refresh on. */
    public static void startWebPage(Activity activity, String title, String url) {
        // Uses the fixed request code 1000, which the caller's onActivityResult matches on.
        activity.startActivityForResult(new Intent(activity, H5ActivitiesActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url), 1000);
    }

    /** The content is shown as a data: url. */
    public static void openHtmlPage(Context context, HtmlBean html) {
        // NO_WRAP keeps line breaks out of the url, and the bytes are UTF-8 to match the charset
        // the url declares.
        startWebActivity(context, html.title, "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(html.content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    public static void startHtmlPage(Context context, HtmlBean html) {
        openHtmlPage(context, html);
    }

    /** A web link opens in the app's web page, another link by its scheme, no link the app's home. */
    public static Intent buildPushIntent(Context context, com.app.shanghai.metro.bean.PushMsgBean msg) {
        String url = msg.getUrl();
        // An empty or null url goes to the home screen, a url starting with http (https included)
        // opens the web page, and any other url is viewed by its scheme, restricted to this app's
        // handlers by setPackage. The intent is returned unstarted and without the flags that
        // start would add.
        if (android.text.TextUtils.isEmpty(url)) {
            return named(context, ".ui.main.MainActivity");
        }
        if (url.startsWith("http")) {
            // Named here even though H5ActivitiesActivity is imported; both forms refer to the
            // same class.
            return named(context, ".ui.activities.H5ActivitiesActivity").putExtra(EXTRA_TITLE, msg.getTitle()).putExtra(EXTRA_URL, url);
        }
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).setPackage(PKG);
    }

    /** The city's opening page, for the city's QrMarchant. */
    public static void openCityActivation(Context context, com.app.shanghai.metro.output.QrMarchant city) {
        // The whole QrMarchant goes under EXTRA_DATA.
        start(context, named(context, ".ui.ticket.thirdcity.ThirdCityCommonOpenActivity").putExtra(EXTRA_DATA, city));
    }

    /** The city's pay settings, where its pay channel is signed again. */
    public static void openCityResign(Context context, com.app.shanghai.metro.output.QrMarchant city) {
        // Only the merchantId is passed, not the whole QrMarchant.
        start(context, named(context, ".ui.payset.other.PaySetOpenListActivity").putExtra(EXTRA_DATA, city.merchantId));
    }

    /** The Guangzhou trips waiting for a make-up fare. */
    public static void openSupplementRecord(Activity activity) {
        start(activity, named(activity, ".ui.mine.wallet.detail.guangzhou.GuangZhouDanBianActivity"));
    }

    public static void openWalletPage(Activity activity, String appUserId) {
        // EXTRA_DATA carries a different value for each screen: a user id here, and a city code,
        // merchant id or QR type elsewhere. Each screen must read the type its starter put.
        start(activity, named(activity, ".ui.mine.wallet.othercity.MyWalletOtherCityAct").putExtra(EXTRA_DATA, appUserId));
    }

    public static void openOldWalletPage(Activity activity) {
        start(activity, named(activity, ".ui.mine.wallet.balance.BalanceActivity"));
    }

    public static void openPeakValleyTicket(Activity activity, String cityCode) {
        start(activity, named(activity, ".ui.ticket.PeakValleyTicketActivity").putExtra(EXTRA_DATA, cityCode));
    }

    /**
     * The request code of the city contract page, shared by startCityOpen and startPaySign.
     */
    public static final int REQUEST_CITY_OPEN = 9001;

    /** The city's contract page; it answers RESULT_OK once the user agrees. */
    public static void startCityOpen(Activity activity, String cityCode) {
        activity.startActivityForResult(named(activity, ".ui.ticket.thirdcity.ThirdCityCommonOpenSureActivity")
                .putExtra(EXTRA_DATA, cityCode), REQUEST_CITY_OPEN);
    }

    public static void startPaySign(Activity activity, String cityCode) {
        // Uses the same page and request code as startCityOpen, so onActivityResult cannot tell
        // the two apart.
        startCityOpen(activity, cityCode);
    }

    public static void startPayCardDetail(Context context) {
        start(context, named(context, ".ui.mine.wallet.paycard.PayCardDetailActivity"));
    }

    public static void startDebitMode(Context context, String merchantId) {
        start(context, named(context, ".ui.mine.wallet.debitmode.DebitModeActivity").putExtra(EXTRA_DATA, merchantId));
    }

    /** The cities that have a ride code, the current one marked. */
    public static void startCityList(Context context, com.app.shanghai.metro.output.QrMarchant current) {
        // The current city goes under EXTRA_DATA as the whole QrMarchant.
        start(context, named(context, ".ui.ticket.citylist.CityListActivity").putExtra(EXTRA_DATA, current));
    }

    /** The cards that pay for the ride code of this type. */
    public static void startCardList(Activity activity, String qrType) {
        start(activity, named(activity, ".ui.ticket.cardlist.CardListActivity").putExtra(EXTRA_DATA, qrType));
    }

    public static void startOldWalletCardList(Activity activity) {
        // Starts the screen without any extras.
        start(activity, named(activity, ".ui.ticket.cardlist.OldWalletCardListActivity"));
    }
}
