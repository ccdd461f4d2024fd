/*
 * Robolectric tests of H5ActivitiesActivity against the stub server. Starting a web page from
 * MainActivity uses request code 1000, a title passed in wins over the page's own title, the page
 * title is used when none is passed, and closing finishes with RESULT_CODE_REFRESH. The
 * nearbyStation helper makes the page's bridge call for the nearest station with a set GPS
 * position and parses the script the activity sends back. The last three tests use it for a hit,
 * for no station within 2000 m and for a failing backend.
 */
package com.app.shanghai.metro.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActivitiesActivityTest {
    /**
     * Field initializer, so every test instance has the server's base address, the prefix of every
     * page URL used below.
     */
    private final String base = StubServer.start().base;
    private H5ActivitiesActivity activity;

    private ShadowWebView open(Intent intent) {
        activity = Robolectric.buildActivity(H5ActivitiesActivity.class, intent).setup().get();
        // The WebView is reached as the first child of the raw_id_240f008e container, not through
        // an id of its own.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.raw_id_240f008e)).getChildAt(0));
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_center_title)).getText().toString();
    }

    @Test
    public void startWebPageOpensThePageForRequest1000AndClosingAsksForARefresh() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntentExtras.startWebPage(main, "附近车站", base + "/h5/nearby.html");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);

        ShadowWebView page = open(started.intent);
        assertEquals(base + "/h5/nearby.html", page.getLastLoadedUrl());
        assertEquals("附近车站", title());
        // A title reported by the page must not replace the one passed in.
        page.getWebChromeClient().onReceivedTitle(null, "别的标题");
        assertEquals("附近车站", title());

        // raw_id_240f0462 is the close control; clicking it must finish the activity with the
        // refresh result code.
        activity.findViewById(R.id.raw_id_240f0462).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(H5ActivitiesActivity.RESULT_CODE_REFRESH, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutATitleThePageTitleIsShown() {
        Context context = RuntimeEnvironment.getApplication();
        // With an empty title the bar stays empty until the page reports its own title.
        IntentExtras.openWebPage(context, "", base + "/h5/p/q/jvhg931g");
        // openWebPage starts from the application context, so the started intent is read from the
        // application's shadow rather than an activity's.
        ShadowWebView page = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", title());
        page.getWebChromeClient().onReceivedTitle(null, "苏州 服务协议");
        assertEquals("苏州 服务协议", title());
    }

    /** The page's bridge call, as its script makes it; the reply it gets, or null. */
    private JSONObject nearbyStation(double latitude, double longitude) {
        // The position is stored as the last known GPS fix before the page opens, so it is already
        // in place when the bridge asks for a location.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        ShadowWebView page = open(new Intent().putExtra("url", base + "/h5/nearby.html"));
        ((com.alipay.mobile.h5container.api.H5Page) page.getJavascriptInterface("H5Container")).call("getNearbyStation", "reply");
        // Polls at most 100 times with 20 ms sleeps, about 2 seconds, idling the main looper each
        // time so a backend reply can be delivered.
        for (int i = 0; i < 100 && page.getLastEvaluatedJavascript() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        String js = page.getLastEvaluatedJavascript();
        // No script after polling means nothing was sent back, which callers see as null.
        if (js == null) return null;
        assertTrue(js, js.startsWith("reply(") && js.endsWith(")"));
        // Strips the six characters of "reply(" and the closing parenthesis, so reply({"a":1})
        // leaves {"a":1} for the JSON parser.
        return JSON.parseObject(js.substring(6, js.length() - 1));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bridgeRepliesWithTheNearestStationOfTheBackend() {
        // a bus stop is nearer, but the query asks for metro stations
        JSONObject reply = nearbyStation(31.2330, 121.4762);
        // The reply carries the station's own coordinates, not the device's.
        assertEquals("人民广场", reply.getString("stName"));
        assertEquals(31.2335, reply.getDoubleValue("latitude"), 1e-9);
        assertEquals(121.4752, reply.getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void noStationWithin2000mRepliesTheDeviceCoordinates() {
        // Nothing lies within 2000 m of this point, so the reply has no stName and echoes the
        // device coordinates back.
        JSONObject reply = nearbyStation(31.2600, 121.5200);
        assertFalse(reply.containsKey("stName"));
        assertEquals(31.26, reply.getDoubleValue("latitude"), 1e-9);
        assertEquals(121.52, reply.getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void aFailedLookupSendsNothing() {
        String backend = System.getProperty("metro.host.backend");
        // Points the backend at a path the stub does not serve; the finally block restores the old
        // value so later tests use the real stub again.
        System.setProperty("metro.host.backend", base + "/missing/");
        try {
            assertNull(nearbyStation(31.2330, 121.4762));
        } finally {
            System.setProperty("metro.host.backend", backend);
        }
    }
}
