/*
 * Loads a URL taken from the launching intent into a web view and copies each page title the web
 * view reports into the activity title. A click on the confirm view sets RESULT_OK and finishes
 * the activity, but initView hides that view.
 */
package com.app.shanghai.metro.ui.activities;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.IntentExtras;

public class H5SureNewActivity extends BaseActivity {
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public void setActionBar() {
    }

    @Override
    public void initInjector() {
    }

    @Override
    public BasePresenter setPresenter() {
        // This screen has no presenter, so the base class receives null.
        return null;
    }

    @Override
    public int getContentLayout() {
        return 604241998;
    }

    @Override
    public void initView() {
        // The extra is cast to String, so the caller must put the URL in as a String.
        String url = (String) IntentExtras.getExtra(this);
        webView.loadUrl(url);
        // GONE hides the view and also frees its layout space, so the web view can use the full
        // area.
        tvSure.setVisibility(View.GONE);
    }

    @Override
    public void initData() {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title the page reports replaces the screen title, so navigating inside the
                // web view keeps the two in step.
                setActivityTitle(title);
            }
        });
    }

    @OnClick(R.id.tv_sure)
    void onClick(View view) {
        // RESULT_OK lets the caller that started this screen for a result know the user confirmed.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
