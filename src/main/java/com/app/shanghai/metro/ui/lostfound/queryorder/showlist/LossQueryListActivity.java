package com.app.shanghai.metro.ui.lostfound.queryorder.showlist;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;

/**
 * The loss reports found for a phone number, opened by the phone-entry screen.
 */
public class LossQueryListActivity extends BaseActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_loss_page;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.loss_list_title));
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
