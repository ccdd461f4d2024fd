/*
 * initView tags each child of bill_tabs with its index, initData shows tab 0, and each tab click
 * replaces the bill_content fragment with a new one for that index. Nothing is kept between
 * clicks: tapping the tab already shown builds a fresh fragment.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouBillFragment;

/**
 * The other cities' ride bills: one tab a city, each showing that city's bill fragment, made
 * with the tab's position.
 */
public class CityBillActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentLayout() {
        return R.layout.activity_city_bill;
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
        setActivityTitle(getString(R.string.city_bill));
        ViewGroup tabs = (ViewGroup) findViewById(R.id.bill_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tag is the child's index, so the tabs' order in the layout decides which city
            // each one opens.
            tabs.getChildAt(i).setTag(i);
            tabs.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because initView tags every tab with an Integer.
        showTab((Integer) v.getTag());
    }

    private void showTab(int position) {
        // Index 0 gives DaLianBillFragment, 1 ChangZhouBillFragment, and any other, such as 2 or
        // 5, GuangZhouBillFragment.
        Fragment bills = position == 0 ? DaLianBillFragment.newInstance(position)
                : position == 1 ? ChangZhouBillFragment.newInstance(position) : GuangZhouBillFragment.newInstance(position);
        // replace drops whatever fragment was shown, and commitNow makes the change before the
        // click returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.bill_content, bills).commitNow();
    }
}
