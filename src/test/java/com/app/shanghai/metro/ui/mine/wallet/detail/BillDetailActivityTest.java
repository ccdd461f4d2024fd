/*
 * Checks the single bill detail screen, which takes a trade number as the EXTRA_DATA string of its
 * launch intent. In the first test, a known number fills name, amount, time and number, and
 * tapping the help link starts the web screen. That screen's URL is built from the server base and
 * the user id. The second test passes a number the backend does not know and expects loading to
 * stop with a toast. tearDown clears the shared userId.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.mine.wallet.detail.billdetail.BillDetailActivity;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {
    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    @Test
    public void showsOneTradeByItsNumberAndOpensTheBackendPage() {
        StubServer s = StubServer.start();
        AppUserInfoUitl.getInstance().userId = "13800000001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra(IntentExtras.EXTRA_DATA, "T202405020002");
        BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
        View url = activity.findViewById(R.id.tv_url);
        // The wait needs both the link turning visible and the trade number being filled, so the
        // field checks below never read a half-filled screen.
        Wait.until(() -> url.getVisibility() == View.VISIBLE && text(activity, R.id.tv_trade_no).length() > 0);
        assertEquals("乘车扣款", text(activity, R.id.tv_trade_name));
        assertEquals("-4.00", text(activity, R.id.tv_amount));
        assertEquals("2024-05-02 18:15:22", text(activity, R.id.tv_trade_time));
        assertEquals("T202405020002", text(activity, R.id.tv_trade_no));

        url.performClick();
        // Idling lets the click's activity start go through before the next started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.app.shanghai.metro.ui.activities.H5ActivitiesActivity", web.getComponent().getClassName());
        assertEquals(s.base + "/help/bill?user=13800000001", web.getStringExtra(IntentExtras.EXTRA_URL));
    }

    @Test
    public void anUnknownTradeStopsLoadingAndSaysSo() {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = "13800000001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailActivity.class)
                .putExtra(IntentExtras.EXTRA_DATA, "T209901010001");
        BillDetailActivity activity = Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
        // The unknown trade fills no fields, so only loading's end is awaited before the toast is
        // read.
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals("交易不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The activity is passed in because this class keeps no activity field.
     */
    private static String text(BillDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
