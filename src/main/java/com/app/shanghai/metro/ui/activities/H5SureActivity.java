/*
 * Has no presenter or injection; ButterKnife binds the web view, and initView loads the intent's
 * url into it under the intent's title. The sure button is the only exit that signals agreement:
 * leaving any other way keeps the default result, so the caller sees RESULT_CANCELED and no event
 * is posted.
 */
package com.app.shanghai.metro.ui.activities;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import com.app.shanghai.metro.Holders;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;

/**
 * A page to agree to: the page of the url in the intent, under the intent's title, and a sure
 * button that returns RESULT_OK and posts Holders.CountHolder to the screens waiting for the agreement.
 */
public class H5SureActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.raw_layout_2404004e;
    }

    @Override
    public void setActionBar() {
    }

    @Override
    public void initInjector() {
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setActivityTitle(getIntent().getStringExtra(IntentExtras.EXTRA_TITLE));
        webView.loadUrl(getIntent().getStringExtra(IntentExtras.EXTRA_URL));
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.tv_sure)
    void onClick(View view) {
        // The result is set before finish so that it reaches the caller.
        setResult(Activity.RESULT_OK);
        // The event reaches every EventBus subscriber of CountHolder, separate from the activity
        // result, so screens not waiting for a result also learn of the agreement.
        EventBus.getDefault().post(new Holders.CountHolder(1));
        finish();
    }
}
