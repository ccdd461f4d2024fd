/*
 * Checks ThirdCityCommonOpenSureActivity, the city contract screen. Given a city code in the data
 * extra, it loads that city's contract page from the StubServer base into a WebView placed under
 * web_open_sure. It hides loading when the page finishes and sends contract links to
 * H5ActivitiesActivity. It finishes with RESULT_OK when the user agrees, either by the button or
 * by the contract text. A city without a page loads nothing.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.stub.StubServer;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdCityCommonOpenSureActivityTest {
    /**
     * Starts the server for each test instance and keeps its base url to build the expected page
     * urls.
     */
    private final String base = StubServer.start().base;
    private ThirdCityCommonOpenSureActivity activity;
    private WebView web;

    /**
     * Builds the activity for a city, keeps it and its WebView (the first child of web_open_sure)
     * for the other helpers, and returns the WebView's shadow.
     */
    private ShadowWebView open(String cityCode) {
        activity = Robolectric.buildActivity(ThirdCityCommonOpenSureActivity.class,
                new Intent().putExtra("data", cityCode)).setup().get();
        web = (WebView) ((ViewGroup) activity.findViewById(R.id.web_open_sure)).getChildAt(0);
        return shadowOf(web);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks, then runs what the click posted (the debounce of the bindings re-arms there). */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCityContractPageAndConfirmReturnsOk() {
        ShadowWebView page = open(CityCode.CityCodeSz.getCityCode());
        assertEquals(base + "/h5/p/q/jvhg931g", page.getLastLoadedUrl());
        // The WebView's user agent must end with app/metro.
        assertTrue(web.getSettings().getUserAgentString().endsWith("app/metro"));
        assertEquals("开通协议", text(R.id.base_title));
        assertEquals("同意协议并开通", text(R.id.btn_sure));

        // Loading is shown by hand so the test can see onPageFinished hide it again.
        activity.showLoading();
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.base_loading).getVisibility());
        // a link of the contract opens in the web page screen
        page.getWebViewClient().shouldOverrideUrlLoading(null, base + "/h5/p/q/d2c682c1");
        // The overridden link is not loaded in place but started in H5ActivitiesActivity with the
        // link as its url extra.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ActivitiesActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(base + "/h5/p/q/d2c682c1", link.getStringExtra("url"));

        click(R.id.btn_sure);
        // Agreeing finishes the screen with RESULT_OK, the result PaySetOpenListTest feeds back to
        // the list screen.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void chongqingHasItsOwnPageAndACityWithoutOneStaysBlank() {
        assertEquals(base + "/h5pages/p/q/57684c71/pages/home/indexcl9qfughnr.html",
                open(CityCode.CityCodeCq.getCityCode()).getLastLoadedUrl());
        // The CityCodeHf city has no contract page, so the WebView never loads and
        // getLastLoadedUrl is null.
        assertNull(open(CityCode.CityCodeHf.getCityCode()).getLastLoadedUrl());
    }

    @Test
    public void tappingTheContractTextAlsoReturnsOk() {
        open(CityCode.CityCodeWz.getCityCode());
        // The contract text acts as a second agree control and gives the same RESULT_OK.
        click(R.id.tv_contract);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
