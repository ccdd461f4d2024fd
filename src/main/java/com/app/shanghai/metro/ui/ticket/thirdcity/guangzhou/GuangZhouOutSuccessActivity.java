/*
 * Shows the result screen after a metro entry or exit code scan: initData reads the station name,
 * time and an inOrOut code from the launching Intent and writes entry or exit wording into the
 * bound text views, and tapping the tv_know view closes the screen.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.utils.StringUtils;

public class GuangZhouOutSuccessActivity extends BaseActivity {
    @BindView(R.id.tv_out_name)
    TextView tvOutName;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_know)
    TextView tvKnow;

    private String stationName;
    private String time;
    private String inOrOut;

    @Override
    public int getContentLayout() {
        return R.layout.activity_guangzhou_out_success;
    }

    @Override
    public void initInjector() {
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used because the screen only displays Intent data, and onError likewise
        // does nothing.
        return null;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.code_station_brush_code));
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A missing extra comes back as null, and string concatenation then shows the literal text
        // null after the label prefix.
        stationName = getIntent().getStringExtra("stationName");
        time = getIntent().getStringExtra("time");
        inOrOut = getIntent().getStringExtra("inOrOut");
        // Only the codes "02" and "04" count as entry; any other value takes the exit branch, so
        // "01" shows the exit title, exit time label and exit notice.
        if (StringUtils.equals("02", inOrOut)||StringUtils.equals("04", inOrOut)){
            //进站成功
            tvOutName.setText("进站成功-"+stationName);
            // The tips view is shown only for entry and hidden on exit, so the layout's default
            // visibility never decides what the user sees.
            tvTips.setVisibility(View.VISIBLE);
            tvTime.setText("进站时间："+time);
            tvKnow.setText(getString(R.string.enter_metro_know_get_ontime));
        }else {
            //出站成功
            tvOutName.setText("出站成功-"+stationName);
            tvTips.setVisibility(View.GONE);
            tvTime.setText("出站时间："+time);
            tvKnow.setText(getString(R.string.out_metro_know));
        }
    }

    @OnClick({R.id.tv_know})
    void onClick(View view) {
        finish();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onNetChange() {
        super.onNetChange();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
