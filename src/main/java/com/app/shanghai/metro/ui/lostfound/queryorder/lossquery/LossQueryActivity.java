package com.app.shanghai.metro.ui.lostfound.queryorder.lossquery;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;

/**
 * The signed-in user's loss reports, opened from the lost-and-found header.
 */
public class LossQueryActivity extends BaseActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_loss_page;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.loss_mine_title));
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
