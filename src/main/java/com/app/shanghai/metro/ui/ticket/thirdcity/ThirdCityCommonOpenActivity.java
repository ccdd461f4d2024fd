/*
 * Opens the per-city screen chosen by the serializable extra and adds the matching fragment to
 * fl_content. The extra is either a QrMarchant, whose merchantId serves as the city code, or a
 * bare code string. Codes without a city fragment fall back to the Alipay inside or sign fragment,
 * but only for an interconnection merchant. The static instance field exposes the live activity to
 * other screens between initView and onDestroy. Activity results are passed on to the hosted
 * fragments, and the presenter comes from the Dagger component built in initInjector.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import javax.inject.Inject;

import butterknife.BindView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.injection.Supplier;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.beijing.BeiJingOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.changzhou.ChangZhouOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing.ChongQingOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.cityinside.AliPayInsideOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.citysign.AliPaySignOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.dalian.DaLianOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou.GuangZhouOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.hefei.HeFeiOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.suzhou.SuZhouOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.wenzhou.WenZhouOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.wuxi.WuXiOpenFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.xiamen.XiaMenOpenFragment;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.utils.TimeCountUtil;

import java.io.Serializable;
import java.util.List;

public class ThirdCityCommonOpenActivity extends BaseActivity implements Supplier<AppComponent2>, ThirdCityContract2.ThirdCityContractView {
    /**
     * Set to the latest instance in initView; any instance's onDestroy nulls it, even while a
     * newer one is alive.
     */
    public static ThirdCityCommonOpenActivity instance;
    @Inject
    ThirdCityPresenter presenter;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    /**
     * Null unless the extra was a QrMarchant; the fallback branch in initView depends on that.
     */
    private QrMarchant qrMarchant;
    private AppComponent2 dataComponent;

    /**
     * Supplies the injection component to callers; it is null until initInjector has run.
     */
    @Override
    public AppComponent2 get() {
        return getComponent();
    }

    @Override
    public int getContentLayout() {
        return R.layout.a_activity;
    }

    @Override
    public void initInjector() {
        dataComponent = getDataServiceComponent();
        dataComponent.inject(this);
    }

    public AppComponent2 getComponent() {
        return dataComponent;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.metro_ticket_myticket));
    }

    @Override
    public BasePresenter setPresenter() {
        // The presenter field is filled by dataComponent.inject, so this needs initInjector to
        // have run first.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView() {

        instance = this;
        Serializable serializable = IntentExtras.getSerializableExtra(this);
        // A null extra or any other type keeps the empty code; no branch matches and nothing is
        // added.
        String cityCode = "";
        if (serializable instanceof QrMarchant) {
            qrMarchant = (QrMarchant) serializable;
            // The merchant id doubles as the city code, e.g. a merchant id of 100008 equals
            // CityCodeWz's code and opens WenZhouOpenFragment.
            cityCode = qrMarchant.merchantId;
        } else if (serializable instanceof String) {
            cityCode = (String) serializable;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        flContent.setVisibility(View.VISIBLE);
        // Only the codes tested here get a city fragment; the codes of CityCodeSh, CityCodeSj,
        // CityCodeNb, CityCodeHz, CityCodeNj and CityCodeQd fall through to the fallback below.
        if (StringUtils.equals(cityCode, CityCode.CityCodeWz.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new WenZhouOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeHf.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new HeFeiOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeXm.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new XiaMenOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeSz.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new SuZhouOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeWx.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new WuXiOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeCz.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new ChangZhouOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeBj.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new BeiJingOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeDl.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new DaLianOpenFragment());
        } else if (StringUtils.equals(cityCode, CityCode.CityCodeGz.getCityCode())) {
            fragmentTransaction.add(R.id.fl_content, new GuangZhouOpenFragment());
        }else if(StringUtils.equals(cityCode,CityCode.CityCodeCq.getCityCode())){
            fragmentTransaction.add(R.id.fl_content, new ChongQingOpenFragment());
        } else if (qrMarchant != null && qrMarchant.isInterconnection) {
            if (qrMarchant.isAlipayInsde) {
                fragmentTransaction.add(R.id.fl_content, AliPayInsideOpenFragment.newInstance(qrMarchant));
            } else {
                fragmentTransaction.add(R.id.fl_content, AliPaySignOpenFragment.newInstance(qrMarchant));
            }
        }

        // If nothing matched, the transaction commits empty and the container stays blank. A
        // recreated screen keeps the fragment it restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null)
            fragmentTransaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result, whatever the request code, so each must ignore codes
        // it did not start.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setDefaultTitle() {
        // Replaces the title set in setActionBar with R.string.closed_card_alipay.
        setActivityTitle(getString(R.string.closed_card_alipay));
    }

    @Override
    public void onError(String msg) {
        // Presenter errors are shown to the user through showMsg.
        showMsg(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TimeCountUtil is cancelled along with this screen. Clearing instance makes later
        // redirects go to PaySetOpenListActivity, or nowhere while it is not alive either.
        TimeCountUtil.cancel();
        instance = null;
    }
}
