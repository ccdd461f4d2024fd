/*
 * Screen for querying lost-item reports by phone number. Clicks on the get-code and submit views
 * both arrive in onViewClicked. Get-code keeps a non-empty phone number or shows a hint toast, and
 * submit opens LossQueryListActivity and closes this screen. The injected InputPhonePresenter is
 * attached in setPresenter, and onError shows any message it is given.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.inputphone;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.ui.lostfound.queryorder.showlist.LossQueryListActivity;

import javax.inject.Inject;

public class InputPhoneQueryActivity extends BaseActivity implements InputPhoneContract.View2 {


    /**
     * Set only by a get-code click with non-empty input; otherwise it stays null.
     */
    private String phone;

    @BindView(R.id.mEtPhone)
    EditText mEtPhone;
    @BindView(R.id.mEtCode)
    EditText mEtCode;
    @BindView(R.id.mTvGetCode)
    TextView mTvGetCode;
    @BindView(R.id.mTvSubmit)
    Button mTvSubmit;
    @Inject
    InputPhonePresenter presenter;
    private int[] countdownIntervals = {0, 60, 60, 120, 5 * 60,  10 * 60};

    @Override
    public int getContentLayout() {
        return R.layout.activity_input_phone_code;
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.query_lost));
    }

    @Override
    public BasePresenter setPresenter() {
        // Attaching the view lets the presenter's errors reach onError.
        presenter.attachView(this);
        return presenter;
    }


    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.mTvGetCode, R.id.mTvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvGetCode:
                String phoneNum = mEtPhone.getText().toString();

                // Only emptiness is checked here. getText().toString() gives "" for an empty
                // field, never null.
                if (!TextUtils.isEmpty(phoneNum)) {
                    this.phone = phoneNum;
                }else {
                    showToast(R.string.hint_phone_number);
                }
                break;
            case R.id.mTvSubmit:
                startActivity(new Intent(this, LossQueryListActivity.class));
                // finish takes this screen off the back stack, so pressing Back from the list
                // skips it.
                finish();
                break;
        }
    }


    @Override
    public void onError(String error) {
        showMsg(error);
    }


}
