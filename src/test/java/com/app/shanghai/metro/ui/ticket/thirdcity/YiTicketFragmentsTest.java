/*
 * Robolectric tests for the Changzhou and Suzhou ride codes that sit in MainActivity's main_ticket
 * slot. open() writes a city and a user into the AppUserInfoUitl singleton, destroys any previous
 * activity, builds a new one and returns the fragment the launcher placed in the slot. The
 * launcher reads that singleton while it starts. rideCode() walks one city through five accounts
 * against StubServer. The rider gets a code. The newcomer is sent to the register page. A
 * signed-out user, the lapsed account and the closed account each stop the loading spinner without
 * a code. The choose tests drive the city chooser and then the confirm dialog it leads to, and
 * check which fragment ends up in the slot.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.Wait;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.ui.ticket.thirdcity.changzhou.ChangzhouTicketFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.suzhou.SuzhouQrCodeFragment;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Changzhou and Suzhou ride codes in the launcher's ticket area, and the city dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class YiTicketFragmentsTest {
    /**
     * Kept across open() calls so each rebuild can destroy the activity before it. Every test
     * calls open(), so tearDown always has a controller to destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // The singleton outlives the test instance, so the city and user are cleared here or the
        // next test would start signed in.
        AppUserInfoUitl.getInstance().currentCity = null;
        AppUserInfoUitl.getInstance().userId = null;
    }

    /**
     * The city and user must be set before setup(), because the fragment the launcher puts in
     * main_ticket depends on them. The switch test shows a changed city yields a
     * ChangzhouTicketFragment.
     */
    private Fragment open(CityCode city, String user) {
        AppUserInfoUitl.getInstance().currentCity = new QrMarchant(city.getCityCode(), city.getCityName());
        AppUserInfoUitl.getInstance().userId = user;
        if (controller != null) {
            // the ticket's presenter detaches, which clears the SDK's cached checks as signing out does
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_ticket);
    }

    /**
     * Only the latest toast is read, so a toast that was replaced before the poll saw it never
     * matches.
     */
    private static void toast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A rider's code shows; a newcomer is sent to the register page; errors are shown. */
    private void rideCode(CityCode city, String rider) {
        Fragment ticket = open(city, rider);
        ImageView code = ticket.getView().findViewById(R.id.yi_ticket_code);
        // Waits for the first drawable: the code arrives from the stub asynchronously, after
        // setup() returns.
        Wait.until(() -> code.getDrawable() != null);
        assertEquals(View.GONE, main.findViewById(R.id.base_loading).getVisibility());

        open(city, "newcomer");
        toast("您尚未注册该城市乘车码");
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The register URL is the stub server's base plus the newcomer's user id. The test reads
        // it from the EXTRA_URL of the page that was started.
        assertEquals(StubServer.start().base + "/union/register?user=newcomer",
                shadowOf(main).getNextStartedActivity().getStringExtra(IntentExtras.EXTRA_URL));

        open(city, null);
        toast("用户未登录");
        open(city, "lapsed");
        toast("您还不是会员");
        assertEquals(View.GONE, main.findViewById(R.id.base_loading).getVisibility());

        Fragment closed = open(city, "closed");         // no code to show: the loading ends all the same
        // Waits on the spinner rather than the image, because for this account no drawable ever
        // arrives.
        Wait.until(() -> main.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertNull(((ImageView) closed.getView().findViewById(R.id.yi_ticket_code)).getDrawable());
    }

    @Test
    public void changzhouRideCode() {
        rideCode(CityCode.CityCodeCz, "cz-rider");
    }

    @Test
    public void suzhouRideCode() {
        rideCode(CityCode.CityCodeSz, "sz-rider");
    }

    /** Taps the city's name, then the named city in the chooser. */
    private Dialog choose(Fragment ticket, String city) {
        // Idling the main looper lets the click's posted work show the chooser before it is
        // fetched as the latest dialog.
        ticket.getView().findViewById(R.id.yi_ticket_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView list = chooser.findViewById(R.id.gz_city_list);
        // Every row whose item equals the name is clicked. If no row matches, the chooser stays
        // open and the assertFalse below fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (city.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isShowing());
        return chooser;
    }

    @Test
    public void chooseCityAsksOnlyForAnotherCity() {
        // signed out: no ride code request is left running when the test ends
        Fragment ticket = open(CityCode.CityCodeCz, null);
        // Choosing the city already shown closes the chooser and opens nothing else, so the
        // chooser is still the latest dialog.
        Dialog chooser = choose(ticket, "常州");
        ListView list = chooser.findViewById(R.id.gz_city_list);
        // The chooser lists exactly the cities MainActivity.ticketCities() returns.
        assertEquals(MainActivity.ticketCities().size(), list.getCount());
        assertSame(chooser, ShadowDialog.getLatestDialog());
        choose(ticket, "苏州");
        // Choosing another city opens a confirm dialog whose tip is gz_switch_city_tip formatted
        // with the chosen name.
        assertEquals(main.getString(R.string.gz_switch_city_tip, "苏州"), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.gz_switch_city_tip)).getText().toString());
    }

    @Test
    public void switchCityShowsTheChosenCitysRideCode() {
        Fragment ticket = open(CityCode.CityCodeSz, null);
        choose(ticket, "常州");
        // Cancel leaves the same fragment instance in the slot.
        ShadowDialog.getLatestDialog().findViewById(R.id.gz_switch_city_cancel).performClick();
        assertSame(ticket, main.getSupportFragmentManager().findFragmentById(R.id.main_ticket));
        choose(ticket, "常州");
        ShadowDialog.getLatestDialog().findViewById(R.id.gz_switch_city_sure).performClick();
        // Confirming replaces the fragment, stores the new merchant id as the current city, and
        // detaches the old fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_ticket) instanceof ChangzhouTicketFragment);
        assertEquals(CityCode.CityCodeCz.getCityCode(), AppUserInfoUitl.getInstance().getCurrentCity().merchantId);
        assertFalse(ticket.isAdded());
    }
}
