/*
 * Tests two web-page activities. H5SureActivity loads the url extra, shows the title extra and
 * finishes with RESULT_OK when the sure button is clicked. H5SureNewActivity loads the data extra,
 * hides the sure button and takes its title from the page.
 */
package com.app.shanghai.metro.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5SureActivityTest {
    /**
     * The address is built from the stub server's base, so the WebView is given a URL the server
     * answers.
     */
    private final String page = StubServer.start().base + "/h5/p/q/jvhg931g";

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.base_title)).getText().toString();
    }

    /** Clicks, then runs what the click posted (the debounce of the bindings re-arms there). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sureActivityShowsThePageAndSureReturnsOk() {
        H5SureActivity activity = Robolectric.buildActivity(H5SureActivity.class,
                new Intent().putExtra("title", "服务协议").putExtra("url", page)).setup().get();
        // The WebView is looked up by its own id here, unlike the activities-page test.
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("服务协议", title(activity));

        // Goes through click() so the work posted after the tap runs before the result is checked.
        click(activity, R.id.tv_sure);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void sureNewActivityFollowsThePageTitleAndHidesSure() {
        H5SureNewActivity activity = Robolectric.buildActivity(H5SureNewActivity.class,
                new Intent().putExtra("data", page)).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals(page, web.getLastLoadedUrl());
        // GONE rather than INVISIBLE: the button takes no space at all.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sure).getVisibility());
        // The page reports its title straight to the chrome client; the bar must then follow it.
        web.getWebChromeClient().onReceivedTitle(null, "苏州 服务协议");
        assertEquals("苏州 服务协议", title(activity));
    }
}
