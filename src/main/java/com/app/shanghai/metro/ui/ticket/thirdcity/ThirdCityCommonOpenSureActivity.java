/*
 * Shows a city-specific web page inside an Alipay H5 page embedded in web_open_sure; the
 * tv_contract view and the sure button both finish the screen with RESULT_OK. initView builds the
 * page, and initData then loads the address chosen by the city code in the string extra. initData
 * loads nothing while webPage is null, so initView has to run first. Host names come from system
 * properties with fixed defaults. Exceptions during page setup are caught and dropped.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.ui.sharebike.H5WebViewClient;
import com.app.shanghai.metro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdCityCommonOpenSureActivity extends BaseActivity {

    @BindView(R.id.web_open_sure)
    FrameLayout webOpenSure;
    @BindView(R.id.cb_contracts)
    CheckBox mCbContract;
    @BindView(R.id.btn_sure)
    TextView tvSure;
    String cityCode;
    private H5Page webPage;
    /**
     * Nothing adds to this list, so the register call in initWebView passes an empty list.
     */
    private List<H5Plugin> plugins = new ArrayList<H5Plugin>();

    @Override
    public int getContentLayout() {
        return R.layout.a_activity_web_open_sure;
    }

    @Override
    public void initInjector() {
    }

    @Override
    public void setActionBar() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.open_contract_title));
        tvSure.setText(getString(R.string.service_contract));
        initWebView();
    }

    @Override
    public void initData() {
        // Codes without a branch, such as CityCodeSh's, load no page and leave the frame blank.
        cityCode = IntentExtras.getStringExtra(this);
        if(webPage!=null){
            if(StringUtils.equals(cityCode,CityCode.CityCodeWz.getCityCode())){
                // Each branch appends a fixed path to the h5 host setting; only CityCodeCq uses
                // the h5pages host.
                webPage.getWebView().loadUrl(host("h5", "http://h5.transit.example") + "/p/q/jtthogy3");
            }else if(StringUtils.equals(cityCode,CityCode.CityCodeXm.getCityCode())){
                webPage.getWebView().loadUrl(host("h5", "http://h5.transit.example") + "/p/q/jtzlo0qf");
            }else if(StringUtils.equals(cityCode,CityCode.CityCodeSz.getCityCode())){
                webPage.getWebView().loadUrl(host("h5", "http://h5.transit.example") + "/p/q/jvhg931g");
            }else if(StringUtils.equals(cityCode,CityCode.CityCodeQd.getCityCode())){
                webPage.getWebView().loadUrl(host("h5", "http://h5.transit.example") + "/p/q/jxpjwq0f");
            }else if(StringUtils.equals(cityCode,CityCode.CityCodeWx.getCityCode())){
                webPage.getWebView().loadUrl(host("h5", "http://h5.transit.example") + "/p/q/7cc211b8");
            }else if(StringUtils.equals(cityCode,CityCode.CityCodeCz.getCityCode())){
                webPage.getWebView().loadUrl(host("h5", "http://h5.transit.example") + "/p/q/d2c682c1");
            }else if(StringUtils.equals(cityCode,CityCode.CityCodeCq.getCityCode())){
                webPage.getWebView().loadUrl(host("h5pages", "http://www.h5pages.example") + "/p/q/57684c71/pages/home/indexcl9qfughnr.html");
            }
        }
    }

    /** The host setting metro.host.NAME, else the given default. */
    private static String host(String name, String def) {
        // Read on every call, so a property set at runtime applies to the next page load.
        return System.getProperty("metro.host." + name, def);
    }

    @OnClick({R.id.tv_contract, R.id.btn_sure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_contract:
            // Both views report RESULT_OK and close, so the caller cannot tell which one was
            // tapped.
            case R.id.btn_sure:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    public void initWebView() {
        try {
            // 设置参数
            Bundle params = new Bundle();
            params.putBoolean("showTitleBar", true);
            params.putBoolean("showToolBar", true);
            //加载中菊花 H5Activity刚启动的时候的loading
            params.putBoolean("showLoading", false);
            //是否支持下拉刷新
            params.putBoolean("pullRefresh", true);
            //是否展示右上角整个浮层按钮
            params.putBoolean("showOptionMenu", false);
            //Android 下拉弹跳
            params.putBoolean("canPullDown", true);
            //标题是否随着H5网页的不同而改变
            params.putBoolean("readTitle", true);
            params.putString("backBehavior", "back");
            // 页面上携带参数
            H5Bundle bundle = new H5Bundle();
            bundle.setParams(params);
            // 通过服务拿到page对象
            H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
            h5Service.getProviderManager().setProvider(H5UaProvider.class.getName(), new H5UaProvider() {
                @Override
                public String getUa(String ua) {
                    // The suffix is appended with no separator, e.g. a ua of X becomes Xapp/metro.
                    return ua + "app/metro";
                }
            });

            // The web view of this page is destroyed in onDestroy.
            webPage = h5Service.createPage(this, bundle);
            // 给page塞plugin
            webPage.getPluginManager().register(plugins);
            // 把拿到的page对象add 进framelayout
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webOpenSure.addView(webPage.getContentView(), params1);
            // Navigations reported by H5WebViewClient open in a separate web screen with an empty
            // title via IntentExtras.openWebPage, and a finished load hides the loading indicator.
            webPage.getWebView().setWebViewClient(new H5WebViewClient(new H5WebViewClient.H5WebCallback() {
                @Override
                public void onOpenUrl(String url) {
                    IntentExtras.openWebPage(ThirdCityCommonOpenSureActivity.this, "", url);
                }

                @Override
                public void onPageFinished() {
                    hideLoading();
                }
            }));
            APWebSettings settings = webPage.getWebView().getSettings();
            // DOM storage, web databases and the app cache are enabled for pages that keep data
            // locally.
            settings.setDomStorageEnabled(true);

            settings.setDatabaseEnabled(true);

            settings.setAppCacheEnabled(true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try covers a null webPage when initWebView failed before creating the page.
        try{
            webPage.getWebView().destroy();
        }catch (Exception e){}
    }
}
