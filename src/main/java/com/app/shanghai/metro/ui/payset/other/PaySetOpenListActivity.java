/*
 * Hosts one city's pay-list fragment, chosen in initView by comparing the intent's city code with
 * the Chongqing and Guangzhou codes. BaseActivity drives the screen through the overridden hooks.
 * No presenter or injection is used, so setPresenter returns null and initInjector is empty.
 * onActivityResult passes each result to every attached fragment, and the static instance is set
 * in initView and cleared in onDestroy.
 */
package com.app.shanghai.metro.ui.payset.other;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.ui.payset.other.chongqing.ChongQingPayListFragment;
import com.app.shanghai.metro.ui.payset.other.guangzhou.GuangZhouPayListOpenListFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.StringUtils;

/**
 * The pay settings of a city: hosts the city's pay-list fragment, chosen by the city code in the
 * intent, and hands every activity result on to its fragments. While it lives, instance is set, so
 * the pay apps' return link (ThirdCityCommonOpenActivityTranfer) comes back here.
 */
public class PaySetOpenListActivity extends BaseActivity {
    /**
     * Static, so it would outlive the activity if onDestroy did not clear it; readers must check
     * it for null.
     */
    public static PaySetOpenListActivity instance;

    @Override
    public int getContentLayout() {
        return R.layout.activity_pay_set_open_list;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.pay_set_title));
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
        instance = this;
        // Any other or missing code leaves fragment null, and the container stays empty.
        String cityCode = IntentExtras.getStringExtra(this);
        Fragment fragment = null;
        if (StringUtils.equals(cityCode, CityCode.CityCodeCq.getCityCode())) {
            fragment = new ChongQingPayListFragment();
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeGz.getCityCode())) {
            fragment = new GuangZhouPayListOpenListFragment();
        }
        // A recreated screen keeps the fragment it restored.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.fl_pay_set) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_pay_set, fragment).commit();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment sees every result, whatever its request code, so each fragment
        // must filter on its own code.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy, so a later lookup through instance finds null rather than a
        // destroyed activity.
        instance = null;
    }
}
