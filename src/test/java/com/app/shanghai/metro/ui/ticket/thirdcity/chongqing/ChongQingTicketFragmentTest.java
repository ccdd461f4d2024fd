/*
 * Robolectric tests for the Chongqing ride code on the launcher, run against StubServer,
 * BackendStub, BackendOpenStub and the Unicom SDK. Each test first re-initialises BwtUnicomSDK and
 * clears its cache, so no result from an earlier test is reused. open() sets Chongqing and a user,
 * builds MainActivity and checks that the slot holds a ChongQingTicketFragment. A refresh is
 * detected by Bitmap identity: each fetched code is a new Bitmap, so `!=` against the previous one
 * means a new code arrived. settled() and nextCode() poll through Wait.until. idle() moves the
 * paused main looper's clock forward to fire the timed refresh.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.stub.BackendOpenStub;
import com.app.shanghai.metro.stub.BackendStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.TimeCountUtil;
import com.torderix.unicomsdk.BwtUnicomSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Chongqing ride code in the launcher's ticket area, against the backend, ride-code and Unicom stubs. */
@RunWith(RobolectricTestRunner.class)
public class ChongQingTicketFragmentTest {
    /**
     * Used to pause and resume the screen. aReplyForTheRemovedCodeDoesNotReachIt builds its
     * activity without assigning it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        StubServer.start();
        BwtUnicomSDK.init(RuntimeEnvironment.getApplication());
        BwtUnicomSDK.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        // the screen stays: hiding it would fetch a code that lands after the test
        TimeCountUtil.cancel();
        // Undoes the account that aRefusedCodeShowsInTheNoticeArea adds.
        BackendStub.ACCOUNTS.remove("-unpaid");
        AppUserInfoUitl.getInstance().currentCity = null;
        AppUserInfoUitl.getInstance().userId = null;
    }

    private void open(String user) {
        AppUserInfoUitl.getInstance().currentCity = new QrMarchant(CityCode.CityCodeCq.getCityCode(), "重庆");
        AppUserInfoUitl.getInstance().userId = user;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_ticket) instanceof ChongQingTicketFragment);
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /**
     * Returns null until a drawable is set. The cast assumes the screen always shows the code as a
     * BitmapDrawable.
     */
    private Bitmap code() {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) view(R.id.img_scan_code)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /** Waits for a code other than the one given. */
    private Bitmap nextCode(Bitmap shown) {
        // Reference comparison: an equal-looking bitmap that is a new object still counts as a new
        // code.
        Wait.until(() -> code() != null && code() != shown);
        return code();
    }

    /** Waits until a code shows and stays for a second: the screen asks for one twice as it opens. */
    private Bitmap settled() {
        // Single-element arrays, because the lambda may only capture effectively final locals.
        Bitmap[] seen = {null};
        long[] since = {0};
        Wait.until(() -> {
            // Any change of bitmap restarts the one-second clock. Example: a code at 0 ms and a
            // second one at 300 ms make this return the second, once more than 1300 ms have
            // passed.
            if (code() != seen[0]) {
                seen[0] = code();
                since[0] = System.currentTimeMillis();
            }
            return seen[0] != null && System.currentTimeMillis() - since[0] > 1000;
        });
        return seen[0];
    }

    /**
     * idleFor runs every main-looper task that falls due within the given span of the simulated
     * clock.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void codeRefreshesEvery30sWhileVisibleWithThePayChannel() {
        BackendOpenStub.paySigned("13800000001", "02");
        open("13800000001");
        Bitmap first = settled();
        // The screen is expected to show this signing as 支付宝, with the Alipay small icon as its
        // logo.
        Wait.until(() -> "支付宝".equals(((TextView) view(R.id.tv_pay_title)).getText().toString()));
        assertEquals(View.VISIBLE, view(R.id.fl_switch).getVisibility());
        assertEquals(R.drawable.icon_ali_pay_small,
                shadowOf(((ImageView) view(R.id.iv_pay_logo)).getDrawable()).getCreatedFromResId());

        // Thirty simulated seconds is one refresh period, so a new code must follow.
        idle(30);
        Bitmap second = nextCode(first);
        controller.pause();                      // hidden: the code fetched on hiding is the last
        Bitmap last = nextCode(second);
        // 61 seconds covers two refresh periods while paused. The same bitmap afterwards proves no
        // refresh ran while hidden.
        idle(61);
        assertSame(last, settled());
        // Resuming brings a fresh code.
        controller.resume();
        nextCode(last);
    }

    @Test
    public void aRefusedCodeShowsInTheNoticeArea() {
        BackendStub.ACCOUNTS.put("-unpaid", new HashMap<>());  // Chongqing's id "cq-unpaid": unpaid trips over the limit
        open("-unpaid");                          // the first code checks the trips
        // Captured before the notice appears. The assertSame below shows the refusal sets no new
        // code.
        Bitmap none = code();
        Wait.until(() -> view(R.id.lay_notice).getVisibility() == View.VISIBLE);
        assertEquals("生码失败", ((TextView) view(R.id.tv_notice_title)).getText().toString());
        assertEquals("未支付行程超限", ((TextView) view(R.id.tv_notice_tips)).getText().toString());
        assertSame(none, code());
    }

    /** 乘车码城市 on the launcher, then the named city. */
    private void chooseCity(String city) {
        // The dialog's items follow the order of MainActivity.ticketCities(), so the index that
        // matches merchantName is the row to click.
        view(R.id.main_city).performClick();
        android.app.AlertDialog cities = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < MainActivity.ticketCities().size(); i++) {
            if (city.equals(MainActivity.ticketCities().get(i).merchantName)) shadowOf(cities).clickOnItem(i);
        }
    }

    @Test
    public void aReplyForTheRemovedCodeDoesNotReachIt() {
        // Only the user is set; the city comes from the chooser below.
        AppUserInfoUitl.getInstance().userId = "13800000001";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseCity("重庆");
        settled();
        chooseCity("广州");                       // the code reloads its pay channels as it goes
        // About 1.5 s of real time, so the late reply for the Chongqing code can come back. The
        // test passes if the Guangzhou fragment still holds the slot afterwards.
        long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_ticket)
                instanceof com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment);
    }

    /**
     * Idles so the click's posted work runs. Returns the next started activity, which is null if
     * the tap started none.
     */
    private Intent tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachTapDoesWhatItNames() {
        open("13800000003");
        settled();
        Intent cities = tap(R.id.fl_switch);
        assertEquals("com.app.shanghai.metro.ui.ticket.citylist.CityListActivity", cities.getComponent().getClassName());
        // The city list is handed the current merchant as a serialized QrMarchant.
        assertEquals("100022", ((QrMarchant) cities.getSerializableExtra(IntentExtras.EXTRA_DATA)).merchantId);
        // The current QR type is passed to the card list unchanged as EXTRA_DATA.
        AppUserInfoUitl.getInstance().currentQrType = "01";
        assertEquals("01", tap(R.id.tv_select_card_list1).getStringExtra(IntentExtras.EXTRA_DATA));
        // oldWallet sends the same tap to OldWalletCardListActivity instead. It is reset at once
        // so the later taps take the normal path.
        AppUserInfoUitl.getInstance().oldWallet = true;
        assertEquals("com.app.shanghai.metro.ui.ticket.cardlist.OldWalletCardListActivity",
                tap(R.id.tv_select_card_list1).getComponent().getClassName());
        AppUserInfoUitl.getInstance().oldWallet = false;
        Intent more = tap(R.id.v_more);
        assertTrue(more.getStringExtra(IntentExtras.EXTRA_URL).startsWith("http://www.ticket-page.example/"));
        Bitmap before = code();
        shadowOf(main).receiveResult(more, H5ActivitiesActivity.RESULT_CODE_REFRESH, null);  // back from the page: a new code
        nextCode(before);
        // Tapping the notice action hides the action itself.
        tap(R.id.tv_notice_handle);
        assertEquals(View.GONE, view(R.id.tv_notice_handle).getVisibility());

        Bitmap shown = code();
        // Tapping the code image asks for a new code.
        tap(R.id.img_scan_code);
        nextCode(shown);

        // The tip is made visible by hand here. Tapping it hides it again and opens a chooser that
        // lists every ticket city.
        view(R.id.tv_new_city).setVisibility(View.VISIBLE);
        tap(R.id.tv_new_city);
        assertEquals(View.GONE, view(R.id.tv_new_city).getVisibility());
        assertEquals(MainActivity.ticketCities().size(), ((android.widget.ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.gz_city_list)).getCount());
    }

    /** The new-city tip's chooser, then the named city. */
    private void chooseNewCity(String city) {
        // Forces the new-city tip visible, then clicks every row that matches the name in the
        // chooser it opens.
        view(R.id.tv_new_city).setVisibility(View.VISIBLE);
        tap(R.id.tv_new_city);
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.gz_city_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (city.equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCodeIsKeptFromScreenCapturesAndTheConfirmedCityIsTheOneNamed() {
        open("13800000003");
        settled();
        // FLAG_SECURE on the activity's window keeps the code out of screenshots and screen
        // recordings.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        chooseNewCity("常州");
        ShadowDialog.getLatestDialog().findViewById(R.id.gz_switch_city_cancel).performClick();
        chooseNewCity("广州");
        ShadowDialog.getLatestDialog().findViewById(R.id.gz_switch_city_sure).performClick();
        // Only the confirmed choice, Guangzhou, becomes the current city; the cancelled Changzhou
        // does not.
        assertEquals(CityCode.CityCodeGz.getCityCode(), AppUserInfoUitl.getInstance().getCurrentCity().merchantId);
        long end = System.currentTimeMillis() + 1500;   // the code asked for as it went ends before the next test
        Wait.until(() -> System.currentTimeMillis() > end);
    }
}
