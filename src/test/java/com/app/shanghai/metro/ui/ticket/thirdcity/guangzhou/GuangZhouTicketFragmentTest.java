/*
 * Robolectric tests for the Guangzhou ride code, run against GzStub, which signs users and records
 * gate passes. setUp makes Guangzhou the current city before every test, so the launcher places a
 * GuangZhouTicketFragment in main_ticket. open() then only sets the user, builds MainActivity and
 * casts the fragment. idle() moves the main looper's simulated clock forward to fire the code
 * refresh and the gate check. started() polls until the next started activity has the wanted
 * class, then takes it. tearDown destroys the code held by the GZQRCode singleton and clears the
 * city and user.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import android.app.Dialog;
import android.content.Intent;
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
import com.app.shanghai.metro.stub.GzStub;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.melrerex.gzmetrolite.GZQRCode;
import com.melrerex.gzmetrolite.module.station.NewStationChooseActivity;
import com.melrerex.gzmetrolite.module.station.StationCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Guangzhou ride code in the launcher's ticket tab. The wallet and new-city taps go through their
 * views; the others through onClick: the binding's other click views carry raw ids that the switch's
 * names can't be tied to (public_gz.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class GuangZhouTicketFragmentTest {
    private MainActivity main;
    /**
     * The cast in open() only holds because setUp has already chosen Guangzhou.
     */
    private GuangZhouTicketFragment ticket;

    @Before
    public void setUp() {
        StubServer.start();
        AppUserInfoUitl.getInstance().currentCity = new QrMarchant(CityCode.CityCodeGz.getCityCode(), "广州");
    }

    @After
    public void tearDown() {
        GZQRCode.getInstance().destroyQRCode();
        AppUserInfoUitl.getInstance().currentCity = null;
        AppUserInfoUitl.getInstance().userId = null;
    }

    private void open(String user) {
        AppUserInfoUitl.getInstance().userId = user;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ticket = (GuangZhouTicketFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_ticket);
    }

    /**
     * The View is new and unattached and exists only to carry the id that onClick switches on.
     */
    private void tap(int id) {
        View v = new View(main);
        v.setId(id);
        ticket.onClick(v);
    }

    private <T extends View> T view(int id) {
        return ticket.getView().findViewById(id);
    }

    /**
     * Only the head of the started-activity queue is checked. A different activity queued ahead of
     * the wanted one is never skipped, so the wait never matches.
     */
    private Intent started(Class<?> type) {
        Wait.until(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(main).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void codeShowsRefreshesAndAGatePassOpensItsResult() {
        open("gz-ride");
        // Before signing, gz_id_03fc is shown with a 立即开通 action. Tapping it opens a page that is
        // passed the Guangzhou merchant.
        Wait.until(() -> view(R.id.gz_id_03fc).getVisibility() == View.VISIBLE);
        TextView action = view(R.id.gz_id_03b9);
        assertEquals("立即开通", action.getText().toString());
        action.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("100021", ((QrMarchant) open.getSerializableExtra(IntentExtras.EXTRA_DATA)).merchantId);

        // Signing the user in the stub, then tapping refresh, makes the screen ask again. This
        // time it gets a code and hides the unsigned panel.
        GzStub.sign("gz-ride", "1");
        idle(5);
        tap(R.id.lay_refresh);
        ImageView code = view(R.id.gz_id_049b);
        Wait.until(() -> code.getDrawable() != null && view(R.id.gz_id_03fc).getVisibility() == View.GONE);
        Object first = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Ten simulated seconds brings the automatic refresh, which is seen as a new Bitmap
        // object.
        idle(10);
        Wait.until(() -> ((BitmapDrawable) code.getDrawable()).getBitmap() != first);
        assertNotSame(first, ((BitmapDrawable) code.getDrawable()).getBitmap());

        // The stub records a pass at this station. Ninety simulated seconds lets the screen's
        // check pick it up and open the result page, which gets the station name and the stub
        // user's time.
        GzStub.gate("gz-ride", true, "体育西路");
        idle(90);
        Intent result = started(GuangZhouOutSuccessActivity.class);
        assertEquals("体育西路", result.getStringExtra("stationName"));
        assertEquals(GzStub.USERS.get("gz-ride").time, result.getStringExtra("time"));
        // Builds the result page from the same intent to check how it renders those extras.
        GuangZhouOutSuccessActivity out = Robolectric.buildActivity(GuangZhouOutSuccessActivity.class, result).setup().get();
        // the stub's status after an entry is "01", which this screen reads as an exit
        assertEquals("出站成功-体育西路", ((TextView) out.findViewById(R.id.tv_out_name)).getText().toString());
        assertEquals("出站时间：" + result.getStringExtra("time"), ((TextView) out.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void walletAndNewCityTapsOpenTheWalletAndTheCityChooser() {
        open("gz-ride");
        Wait.until(() -> view(R.id.gz_id_03fc).getVisibility() == View.VISIBLE);
        view(R.id.v_more).performClick();
        started(com.app.shanghai.metro.ui.mine.wallet.othercity.MyWalletOtherCityAct.class);
        // The flag is read when the click is handled, so it can be reset before waiting for the
        // BalanceActivity it causes.
        AppUserInfoUitl.getInstance().oldWallet = true;
        // Runs the previous click's pending work before the next click.
        idle(0);
        view(R.id.v_more).performClick();
        AppUserInfoUitl.getInstance().oldWallet = false;
        started(com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity.class);

        view(R.id.tv_new_city).setVisibility(View.VISIBLE);
        idle(0);
        view(R.id.tv_new_city).performClick();
        idle(0);                                // butterknife's click debounce ends for the next test
        assertEquals(View.GONE, view(R.id.tv_new_city).getVisibility());
        assertEquals(MainActivity.ticketCities().size(), ((android.widget.ListView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.gz_city_list)).getCount());
    }

    @Test
    public void rideMenuFinishesTheTripAndHelpOpensItsPage() {
        open("gz-menu");
        Wait.until(() -> view(R.id.gz_id_03fc).getVisibility() == View.VISIBLE);
        // Signed and passed through a gate before the refresh, so the ride menu's exit flow has a
        // trip to finish.
        GzStub.sign("gz-menu", "1");
        GzStub.gate("gz-menu", true, "西塱");
        idle(5);
        tap(R.id.lay_refresh);
        // Also waits for the line-station cache to fill before the menu is used.
        Wait.until(() -> ((ImageView) view(R.id.gz_id_049b)).getDrawable() != null
                && !StationCacheUtils.getLineStationJson(main).isEmpty());

        // The ride menu's 无法出站 item leads to a confirm dialog. Its tvSure starts
        // NewStationChooseActivity.
        tap(R.id.tv_disconnect);
        idle(0); // each dialog's window attaches before it is tapped
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("无法出站", ((TextView) menu.findViewById(R.id.v_bom)).getText().toString());
        menu.findViewById(R.id.v_bom).performClick();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        started(NewStationChooseActivity.class);

        tap(R.id.tv_help);
        Intent help = started(com.app.shanghai.metro.ui.activities.H5ActivitiesActivity.class);
        // The help page's URL is the stub server's base plus /gz/h5/help.
        assertEquals(StubServer.start().base + "/gz/h5/help", help.getStringExtra(IntentExtras.EXTRA_URL));
    }

    /** The new-city tip's chooser, then the named city. */
    private void chooseNewCity(String city) {
        // Same as the Chongqing helper, with an idle after each step so the dialog is up before
        // its list is read.
        view(R.id.tv_new_city).setVisibility(View.VISIBLE);
        idle(0);
        view(R.id.tv_new_city).performClick();
        idle(0);
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.gz_city_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (city.equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
        }
        idle(0);
    }

    @Test
    public void theCodeIsKeptFromScreenCapturesAndTheConfirmedCityIsTheOneNamed() {
        open("gz-ride");
        Wait.until(() -> view(R.id.gz_id_03fc).getVisibility() == View.VISIBLE);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        chooseNewCity("常州");
        ShadowDialog.getLatestDialog().findViewById(R.id.gz_switch_city_cancel).performClick();
        chooseNewCity("苏州");
        ShadowDialog.getLatestDialog().findViewById(R.id.gz_switch_city_sure).performClick();
        // Only the confirmed Suzhou choice is stored; the cancelled Changzhou is not.
        assertEquals(CityCode.CityCodeSz.getCityCode(), AppUserInfoUitl.getInstance().getCurrentCity().merchantId);
    }
}
