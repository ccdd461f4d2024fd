/*
 * Base of the app's screens, and also their BaseView. It hosts each subclass layout inside
 * activity_base, whose title, right action and loading views the helpers here change. The
 * presenter returned by setPresenter is detached in onDestroy. A connectivity receiver is active
 * from the end of onCreate until onDestroy.
 */
package com.app.shanghai.metro.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanghai.metro.MetroApplication;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.utils.NetUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with a title bar and a loading bar above its own layout. onCreate lays it out, binds
 * it, injects it, then sets the action bar, the presenter, the views and the data in that order.
 * mNetStatus follows the network, and onNetChange() runs when it comes back or goes.
 */
public abstract class BaseActivity extends FragmentActivity implements BaseView {
    /**
     * The screen itself, for use inside anonymous listeners.
     */
    protected BaseActivity mActivity;
    protected boolean mNetStatus;
    protected BasePresenter presenterBase;
    private Unbinder unbinder;
    /**
     * Calls onNetChange only when the connected state differs from the last one seen.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean status = NetUtil.isNetworkConnected(context);
            if (status != mNetStatus) {
                mNetStatus = status;
                onNetChange();
            }
        }
    };

    public abstract int getContentLayout();

    public abstract void setActionBar();

    public abstract void initInjector();

    public abstract BasePresenter setPresenter();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Read before registering the receiver: the connectivity broadcast is sticky and arrives
        // at once on registration, and because the state is already stored, that first delivery
        // does not fire onNetChange.
        mNetStatus = NetUtil.isNetworkConnected(this);
        setContentView(R.layout.activity_base);
        // Inflated into base_content and attached there, so the subclass views exist before
        // ButterKnife binds them.
        getLayoutInflater().inflate(getContentLayout(), (ViewGroup) findViewById(R.id.base_content));
        unbinder = ButterKnife.bind(this);
        // Injection runs before setPresenter and initView, so injected fields can be used in both.
        initInjector();
        setActionBar();
        presenterBase = setPresenter();
        initView();
        initData();
        // Registered last, so onNetChange never runs before initData.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; the views are unbound only after the presenter
        // has let go of this view.
        unregisterReceiver(netReceiver);
        if (presenterBase != null) {
            presenterBase.detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }

    public AppComponent2 getDataServiceComponent() {
        // Works only when the manifest's application class is MetroApplication; otherwise the cast
        // throws.
        return ((MetroApplication) getApplication()).getDataServiceComponent();
    }

    /**
     * Does nothing by default; when it runs, mNetStatus already holds the new state.
     */
    public void onNetChange() {
    }

    public void setActivityTitle(String title) {
        ((TextView) findViewById(R.id.base_title)).setText(title);
    }

    /** Shows the title bar's right action with this text (its hint when the text is empty). */
    public void setActivityRight(String text, View.OnClickListener listener) {
        TextView right = (TextView) findViewById(R.id.base_right);
        right.setText(text);
        right.setOnClickListener(listener);
        // The right action stays hidden until this call shows it.
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void showLoading() {
        findViewById(R.id.base_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.base_loading).setVisibility(View.GONE);
    }

    @Override
    public void showMsg(String msg) {
        // showToast and onError both end up here, so overriding showMsg changes all three.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        showMsg(msg);
    }

    public void showToast(int resId) {
        showMsg(getString(resId));
    }

    @Override
    public void onError(String msg) {
        showMsg(msg);
    }
}
