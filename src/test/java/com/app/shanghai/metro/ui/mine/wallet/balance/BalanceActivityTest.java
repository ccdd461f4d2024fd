/*
 * Checks the wallet balance screen against fixed user ids, with the id setting the case:
 * 13800000001 is a normal account, 13800000002 has a refund in progress, 13800000003 is over the
 * recharge limit, and nobody makes the request fail. Each test sets the shared AppUserInfoUitl
 * userId, and one also sets unionPay. It then builds the activity through open, waits for loading
 * to end, and reads views and the intents that taps start. setUp calls StubServer.start() before
 * any activity is built. tearDown resets both singleton fields so one test's user never carries
 * into the next.
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.MetroPayAccountInfo;
import com.app.shanghai.metro.stub.BackendStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {
    private BalanceActivity activity;

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
        AppUserInfoUitl.getInstance().unionPay = false;
    }

    private BalanceActivity open(String userId) {
        AppUserInfoUitl.getInstance().userId = userId;
        activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        // Loading's end alone is not enough, because the balance text fills only on success. The
        // wait therefore also accepts a toast. Without that second branch the error-case test
        // would never see its condition met.
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE
                && (text(R.id.tv_balance).length() > 0 || ShadowToast.getTextOfLatestToast() != null));
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started intent, or null when the tap started nothing; the refusal tests
     * assert that null.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The dialog's message view comes from the library module's layout, so its id is read through
     * com.app.shanghai.library.R rather than the app's R.
     */
    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(com.app.shanghai.library.R.id.tvMsg)).getText().toString();
    }

    @Test
    public void showsTheBackendBalanceAndOpensRechargeAndRefund() {
        open("13800000001");
        assertEquals("25.50", text(R.id.tv_balance));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enjoy_offers_price).getVisibility());
        assertEquals("优惠金额 3.00 元", text(R.id.tv_money));
        // A normal account leaves the refund status empty; only the frozen case fills it.
        assertEquals("", text(R.id.tv_refund_status));

        Intent recharge = click(R.id.tv_recharge);
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.recharge.RechargeActivity", recharge.getComponent().getClassName());
        assertEquals("25.50", recharge.getStringExtra("balance"));

        Intent refund = click(R.id.tv_refund);
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.refund.RefundActivity", refund.getComponent().getClassName());
        assertEquals("NORMAL", ((MetroPayAccountInfo) refund.getSerializableExtra("accountInfo")).accountState);
    }

    @Test
    public void frozenAccountShowsRefundStatusAndRefusesRecharge() {
        open("13800000002");
        assertEquals("退款处理中", text(R.id.tv_refund_status));
        // The offers price turns INVISIBLE rather than GONE, so it still keeps its layout space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_enjoy_offers_price).getVisibility());
        assertEquals("com.app.shanghai.metro.ui.mine.wallet.refund.RefundStatusActivity",
                click(R.id.tv_refund).getComponent().getClassName());
        // A refused recharge starts nothing, and its reason appears in the library dialog rather
        // than in a toast.
        assertNull(click(R.id.tv_recharge));
        assertEquals("账户退款处理中，暂不能充值", dialogMessage());
    }

    @Test
    public void balanceOfAThousandShowsTheOverLimitDialog() {
        open("13800000003");
        assertNull(click(R.id.tv_recharge));
        assertEquals("您的余额已超上限，乘车使用后再来充值吧~", dialogMessage());
    }

    @Test
    public void unionPayRechargeOpensTheBackendUrl() {
        AppUserInfoUitl.getInstance().unionPay = true;
        open("13800000001");
        activity.findViewById(R.id.tv_recharge).performClick();
        Intent[] web = new Intent[1];
        // The union pay web screen starts only after a later answer, so the test polls for it. The
        // one-element array lets the lambda hand the intent out, because a lambda may capture only
        // effectively final locals.
        Wait.until(() -> (web[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.app.shanghai.metro.ui.activities.H5ActivitiesActivity", web[0].getComponent().getClassName());
        // The expected URL is the server's base plus /union/pay, with source=balance and the
        // current user id as query parameters.
        assertEquals(StubServer.start().base + "/union/pay?source=balance&user=13800000001", web[0].getStringExtra("url"));
    }

    @Test
    public void unknownUserGoesToErrorCodeHandler() {
        open("nobody");
        assertEquals("请求失败（1001）", ShadowToast.getTextOfLatestToast());
        // On failure the balance view stays empty while the toast shows the error code.
        assertEquals("", text(R.id.tv_balance));
    }

    @Test
    public void offlineTapsShowTheOfflineHint() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline from the activity's first frame.
        // After that, the refund tap starts no activity and the toast gives the offline hint.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("13800000001");
        assertNull(click(R.id.tv_refund));
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(BackendStub.ACCOUNTS.isEmpty());
    }
}
