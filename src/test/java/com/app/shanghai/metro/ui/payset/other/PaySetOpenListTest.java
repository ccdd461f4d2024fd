/*
 * Exercises PaySetOpenListActivity and ChargeBackChongQingAct through signing a city's pay
 * channel, confirming it on return, rescinding it, surviving recreation, reporting refusals and
 * SDK failures, and saving a dragged charge order. List tests open the screen through open, which
 * lets IntentExtras.openCityResign build the intent and then replays that started intent into a
 * Robolectric controller, so the screen gets the same extras the app passes. Row status is polled
 * with waitStatus because channels load asynchronously from StubServer and BackendOpenStub.
 * tearDown brings GzStub back up and clears the user, because both live in static or singleton
 * state shared by all tests.
 */
package com.app.shanghai.metro.ui.payset.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.Lists;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.stub.BackendOpenStub;
import com.app.shanghai.metro.stub.GzStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.payset.other.chongqing.ChargeBackChongQingAct;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityOpenTest;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySetOpenListTest {
    /**
     * Keys this user's signing state in BackendOpenStub and GzStub; the mobile set in setUp uses
     * the same digits.
     */
    private static final String USER = "13800000001";

    @Before
    public void setUp() {
        StubServer.start();
        BackendOpenStub.reset();
        AppUserInfoUitl.getInstance().userId = USER;
        AppUserInfoUitl.getInstance().mobile = "13800000001";
    }

    @After
    public void tearDown() {
        GzStub.down = false;
        AppUserInfoUitl.getInstance().userId = null;
        AppUserInfoUitl.getInstance().mobile = null;
    }

    /** Opens the city's pay settings as its ride code's re-sign does. */
    private static ActivityController<PaySetOpenListActivity> open(String city) {
        IntentExtras.openCityResign(RuntimeEnvironment.getApplication(), new QrMarchant(city, ""));
        // openCityResign is only observed through the intent it starts; that intent is taken from
        // the application's shadow and fed to buildActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PaySetOpenListActivity.class, intent).setup();
    }

    /**
     * Reads the tv_pay_status text of the view Lists.row returns for that position.
     */
    private static String status(RecyclerView list, int row) {
        return ((TextView) Lists.row(list, row).findViewById(R.id.tv_pay_status)).getText().toString();
    }

    /**
     * Checks the item count first so status is never asked for a row that is not there yet; for
     * example row 2 needs at least 3 items.
     */
    private static void waitStatus(RecyclerView list, int row, String text) {
        Wait.until(() -> list.getAdapter().getItemCount() > row && text.equals(status(list, row)));
    }

    @Test
    public void chongqingSignsWithWeChatConfirmsOnReturnAndRescindsAfterConfirm() {
        ActivityController<PaySetOpenListActivity> controller = open("100022");
        PaySetOpenListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recy_pay_set);
        // Row 2 is the WeChat channel, shown as not yet opened.
        waitStatus(list, 2, "去开通 >");
        assertEquals("微信", ((TextView) Lists.row(list, 2).findViewById(R.id.tv_pay_name)).getText().toString());

        Lists.row(list, 2).performClick();
        // The row click starts the contract screen for a result; feeding RESULT_OK back stands for
        // the user agreeing.
        Intent contract = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(contract, Activity.RESULT_OK, null);   // the host forwards it
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        controller.pause().resume();                    // back, WeChat (not here) signed nothing
        Wait.until(() -> activity.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        // Nothing was signed, so the refresh on resume still shows the row as not opened.
        assertEquals("去开通 >", status(list, 2));

        // After signing on the backend, the next resume shows the row as opened and the backend
        // records the user's pay type as wechatmetropay.
        BackendOpenStub.paySigned(USER, "03");
        controller.pause().resume();
        waitStatus(list, 2, "已开通 >");
        assertEquals("wechatmetropay", BackendOpenStub.PAY_TYPE.get(USER));

        // Clicking an opened row asks for confirmation; the library dialog's sure button starts
        // the rescind, which the row shows as 解约中.
        Lists.row(list, 2).performClick();
        Wait.until(() -> true);                         // the dialog is laid out: its click debounce can end
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.app.shanghai.library.R.id.tvSure).performClick();
        waitStatus(list, 2, "解约中");
    }

    @Test
    public void chongqingListEndsItsLoadingAndSurvivesATurnWhileTheContractIsOpen() {
        ActivityController<PaySetOpenListActivity> controller = open("100022");
        RecyclerView list = controller.get().findViewById(R.id.recy_pay_set);
        waitStatus(list, 2, "去开通 >");
        // Loading must already be hidden once the first status is shown.
        assertEquals(View.GONE, controller.get().findViewById(R.id.base_loading).getVisibility());

        Lists.row(list, 2).performClick();
        Intent contract = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.recreate();                          // turned while the contract page is open
        // The result goes to the recreated activity, and its list is looked up again because the
        // old RecyclerView belonged to the destroyed instance.
        shadowOf(controller.get()).receiveResult(contract, Activity.RESULT_OK, null);
        RecyclerView shown = controller.get().findViewById(R.id.recy_pay_set);
        waitStatus(shown, 2, "去开通 >");
    }

    @Test
    public void chongqingShowsARefusedSign() {
        PaySetOpenListActivity activity = open("100022").get();
        RecyclerView list = activity.findViewById(R.id.recy_pay_set);
        waitStatus(list, 2, "去开通 >");
        Lists.row(list, 2).performClick();
        AppUserInfoUitl.getInstance().userId = null;    // the session ends while the contract page is open
        // The result arrives with no user id, so the sign request is refused and the screen must
        // toast the not-logged-in text.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Wait.until(() -> ShadowToast.showedToast("用户未登录"));
    }

    @Test
    public void guangzhouListEndsItsLoadingWhenTheRideCodeServiceIsDown() {
        GzStub.down = true;
        PaySetOpenListActivity activity = open("100021").get();
        Wait.until(() -> ShadowToast.showedToast("乘车码服务初始化失败（20001）"));   // the server can't be reached
        // Even when the SDK fails to start, the loading view must end up gone.
        assertEquals(View.GONE, activity.findViewById(R.id.base_loading).getVisibility());
    }

    @Test
    public void chargeBackOrderIsDraggedAndSaved() {
        // Signing two channels gives the charge-back list exactly two rows, with 银联 first before
        // any drag.
        BackendOpenStub.paySigned(USER, "01");
        BackendOpenStub.paySigned(USER, "02");
        ChargeBackChongQingAct activity = Robolectric.buildActivity(ChargeBackChongQingAct.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recy_charge_back);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("银联", ((TextView) Lists.row(list, 0).findViewById(R.id.tv_pay_name)).getText().toString());

        BaseItemDraggableAdapter adapter = (BaseItemDraggableAdapter) list.getAdapter();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Calling the adapter's drag callbacks directly moves row 0 onto row 1 without any touch
        // events.
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, list.findViewHolderForAdapterPosition(1));
        adapter.onItemDragEnd(first);
        Wait.until(() -> {                              // the order is saved in the background: open again until shown
            RecyclerView saved = Robolectric.buildActivity(ChargeBackChongQingAct.class).setup().get().findViewById(R.id.recy_charge_back);
            // Each freshly built activity loads its own list asynchronously, so the inner wait
            // lets it fill before row 0 is read.
            Wait.until(() -> saved.getAdapter().getItemCount() == 2);
            return "支付宝".equals(((TextView) Lists.row(saved, 0).findViewById(R.id.tv_pay_name)).getText().toString());
        });
    }

    @Test
    public void guangzhouListsChannelsSignsThroughAlipayAndSavesThePayTypeOnceOpen() {
        // Makes Alipay available so the Alipay channel's sign path can run.
        ThirdCityOpenTest.installAlipay();
        ActivityController<PaySetOpenListActivity> controller = open("100021");
        PaySetOpenListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recy_pay_set);
        waitStatus(list, 0, "去开通");
        assertEquals("支付宝免密支付", ((TextView) Lists.row(list, 0).findViewById(R.id.tv_pay_name)).getText().toString());

        Lists.row(list, 0).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The row click first starts the contract screen, whose intent ThirdCityOpenTest.agree
        // receives; only after agreeing does the screen start the sign link.
        ThirdCityOpenTest.agree(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The sign link's data must carry the Guangzhou sign path with channel 1.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("/gz/sign?channel=1"));

        // Once GzStub marks channel 1 signed, the refresh on resume shows the row opened, the
        // backend pay type becomes metropay, and the screen's own status field shows the Alipay
        // channel name.
        GzStub.sign(USER, "1");
        controller.pause().resume();
        waitStatus(list, 0, "已开通");
        Wait.until(() -> "metropay".equals(BackendOpenStub.PAY_TYPE.get(USER)));
        assertEquals("支付宝免密支付", ((TextView) activity.findViewById(R.id.tv_pay_status)).getText().toString());
    }
}
