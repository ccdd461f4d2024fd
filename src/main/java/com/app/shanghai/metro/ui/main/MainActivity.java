package com.app.shanghai.metro.ui.main;

import android.content.Intent;
import android.view.View;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;

/**
 * The launcher: the app's home, whose entries open the other screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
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
        setActivityTitle(getString(R.string.app_name));
        findViewById(R.id.main_balance).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_balance:
                startActivity(new Intent(this, BalanceActivity.class));
                break;
        }
    }
}
