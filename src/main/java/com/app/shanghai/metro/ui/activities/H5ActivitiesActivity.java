/*
 * initView builds the H5 page, registers this activity as its only plugin and adds the page's view
 * to the content frame; initData then loads the url, so it depends on page having been set first.
 * The page field is shared by initView, initData and onDestroy. Bridge calls from the page arrive
 * at handleEvent, which passes only getNearbyStation on to the injected bridge, the same object
 * that serves as this screen's presenter.
 */
package com.app.shanghai.metro.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;

import java.util.Collections;

import javax.inject.Inject;

/**
 * The web page screen: the H5 page of the url in its intent, under the intent's title, or the
 * page's own when that is empty. The page's "getNearbyStation" bridge call goes to
 * NearbyStationBridge. Closing it returns RESULT_CODE_REFRESH, so the caller refreshes what the page
 * may have changed.
 */
public class H5ActivitiesActivity extends BaseActivity implements H5Plugin {
    public static int RESULT_CODE_REFRESH = 2;
    /** Told the result of a share made from the screen; set by whoever waits for it. */
    public static ShareCallback shareCallback;

    FrameLayout mContentLayout;
    TextView mTvLeft2Title;
    ImageView ivShare;
    ImageView ivCollection;
    ImageView ivZan;
    TextView tvCenterTitle;
    @Inject
    NearbyStationBridge nearbyStationBridge;
    private H5Page page;

    public interface ShareCallback {
        void onShareResult(boolean success);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_h5_activities;
    }

    @Override
    public void setActionBar() {
        findViewById(R.id.base_title).setVisibility(View.GONE);
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public BasePresenter setPresenter() {
        // Attaching the screen here lets the bridge reach it while it handles a call.
        nearbyStationBridge.attachView(this);
        return nearbyStationBridge;
    }

    @Override
    public void initView() {
        final String title = getIntent().getStringExtra(IntentExtras.EXTRA_TITLE);
        tvCenterTitle.setText(title);
        mTvLeft2Title.setOnClickListener(v -> finish());
        // Set before anything can finish the screen, so every close, by back or by the left title,
        // reports this code.
        setResult(RESULT_CODE_REFRESH);
        // The H5 service is found by its interface name; the cast assumes the lookup finds one.
        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        page = service.createPage(this, new H5Bundle());
        // Registering this activity as the page's plugin is what routes the page's bridge calls to
        // handleEvent.
        page.getPluginManager().register(Collections.<H5Plugin>singletonList(this));
        mContentLayout.addView(page.getContentView());
        // This client replaces any previous one on the web view and only overrides title
        // reporting.
        page.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The intent's title wins: the page's title is shown only when the intent gave
                // none or an empty one, and every later title the page reports replaces the last.
                if (TextUtils.isEmpty(title)) {
                    tvCenterTitle.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void initData() {
        // A missing url extra is passed on as null; nothing checks it here.
        page.getWebView().loadUrl(getIntent().getStringExtra(IntentExtras.EXTRA_URL));
    }

    @Override
    public boolean handleEvent(String action, H5BridgeContext context) {
        // Any other action returns false, so this plugin does not claim it as handled.
        if (!"getNearbyStation".equals(action)) {
            return false;
        }
        // True is returned as soon as the context is handed over, whether or not the bridge has
        // answered yet.
        nearbyStationBridge.handle(context);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the screen, so the page stops loading and running once
        // the screen is gone.
        page.getWebView().destroy();
    }
}
