/*
 * All behaviour comes from BaseActivity and the layout: the injector, view and data hooks are
 * empty and setPresenter returns null. LossQueryActivity and LossQueryListActivity reuse it and
 * replace only setActionBar to change the title.
 */
package com.app.shanghai.metro.ui.lostfound.loss;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;

/**
 * Reporting a loss, opened from the lost-and-found header once the notice is confirmed.
 */
public class LossActivity extends BaseActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_loss_page;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.loss_report_title));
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
    }

    @Override
    public void initData() {
    }
}
