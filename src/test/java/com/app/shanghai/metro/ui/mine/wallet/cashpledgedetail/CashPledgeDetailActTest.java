/*
 * Checks the cash deposit detail screen. open starts the StubServer, sets the shared userId,
 * builds the activity and waits for the loading view to go. The first test reads the deposit
 * amount, its description and the return text. The second uses the user nobody and expects the
 * backend's message in a toast with the amount left blank. tearDown clears userId.
 */
package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CashPledgeDetailActTest {
    private CashPledgeDetailAct activity;

    @After
    public void tearDown() {
        AppUserInfoUitl.getInstance().userId = null;
    }

    private void open(String userId) {
        StubServer.start();
        AppUserInfoUitl.getInstance().userId = userId;
        activity = Robolectric.buildActivity(CashPledgeDetailAct.class).setup().get();
        // Only loading's end is awaited, because it ends on both success and failure; that lets
        // the one helper serve both tests.
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDepositItsInfoAndHowItIsReturned() {
        open("13800000001");
        assertEquals("20.00", text(R.id.tv_cash_money));
        assertEquals("开通乘车码时缴纳的押金，缴纳于2023-05-01", text(R.id.tv_case_pledge_info));
        assertEquals("注销乘车码后押金原路退回，7个工作日内到账", text(R.id.tv_return_case));
    }

    @Test
    public void aRefusedCallShowsTheBackendMessage() {
        open("nobody");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tv_cash_money));
    }
}
