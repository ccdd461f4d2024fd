/*
 * Robolectric test of app start. It checks that the application builds its components, that the
 * launcher intent resolves to MainActivity, and that each entry on the main screen starts the
 * activity class held in its tag. It also checks that picking the first city in the city dialog
 * puts GuangZhouTicketFragment into the ticket container.
 */
package com.app.shanghai.metro;

import android.content.Intent;

import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBuildsItsComponentsAndTheLauncherOpensTheWallet() {
        com.app.shanghai.metro.stub.StubServer.start();
        MetroApplication app = (MetroApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getDataServiceComponent());
        // Identity (==), not equals: two calls must return the same instance, so the component
        // hands out a single data service.
        assertTrue(app.getAppComponent().getDataService() == app.getAppComponent().getDataService());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.ViewGroup entries = (android.view.ViewGroup) main.findViewById(R.id.main_entries);
        // Each entry's tag holds its target Activity class; clicking the entry must start exactly
        // that class, which is checked through the shadow's queue of started intents.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).performClick();
            assertEquals(((Class<?>) entries.getChildAt(i).getTag()).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The first entry must lead to BalanceActivity, so the order of the entries is checked as
        // well.
        assertEquals(BalanceActivity.class, entries.getChildAt(0).getTag());

        main.findViewById(R.id.main_city).performClick();
        android.app.AlertDialog cities = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(cities).clickOnItem(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_ticket)
                instanceof com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment);
        // Clears the city choice held in the singleton, so later tests start with no city picked.
        com.app.shanghai.metro.utils.AppUserInfoUitl.getInstance().currentCity = null;
    }
}
