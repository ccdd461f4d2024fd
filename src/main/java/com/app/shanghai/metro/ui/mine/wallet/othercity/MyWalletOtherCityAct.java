/*
 * Wallet screen for the user's currently chosen other-city pay card. initView reads that city from
 * AppUserInfoUitl, keeps its merchantId, publishes this activity in the static instance and sizes
 * the pay card image. initData then uses merchantId to show a pay background directly, start a
 * presenter call, or both. The presenter reports back through showPayBackground,
 * showFinancialEntries and onError, and the tap handler branches on merchantId again. onResume and
 * onPause pair the analytics page tracking and the banner rotation.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.library.util.ImageLoader;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.output.FinancialSupermarketModel;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityPayCode;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.StringUtils;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class MyWalletOtherCityAct extends BaseActivity implements OtherCityPayContract.WalletView {
    /**
     * Public static handle to the running screen, set in initView and cleared in onDestroy, so it
     * is null outside that span.
     */
    public static MyWalletOtherCityAct instance = null;
    @BindView(R.id.tv_open_name)
    TextView tvOpenName;
    @BindView(R.id.iv_pay_bgc)
    ImageView ivPayBgc;
    @BindView(R.id.tv_account_id)
    TextView tvAccountId;
    @BindView(R.id.lay_account)
    LinearLayout layPledgeAmount;
    @BindView(R.id.lay_debit)
    LinearLayout layAccountId;
    @BindView(R.id.lay_debit_bankcard)
    LinearLayout layBankCard;
    @BindView(R.id.lay_payctiontime)
    LinearLayout layRepayment;
    @BindView(R.id.lay_other)
    LinearLayout layHelpCenter;
    @BindView(R.id.lay_recentpay)
    LinearLayout layBalance;
    @BindView(R.id.lay_time)
    LinearLayout laySequenceWay;
    @BindView(R.id.lay_ction_time_way)
    LinearLayout layDebitMode;
    @BindView(R.id.view_recentpay)
    View viewRepayment;
    @BindView(R.id.view_debit_bankcard)
    View viewBankCard;
    @BindView(R.id.view_other)
    View viewHelpCenter;
    @BindView(R.id.view_activitycenter)
    View viewBalance;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_around_the_player)
    View viewDebitMode;
    @BindView(R.id.tv_card_tips)
    TextView tvCardTips;
    @BindView(R.id.sliderImage)
    ConvenientBanner slideImageView;

    @BindView(R.id.civ_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.civ_bank_card)
    ImageView ivBankCard;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;


    @Override
    public int getContentLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initInjector() {
        getDataServiceComponent().inject(this);
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.txt_wallet_title));
    }

    @Inject
    OtherCityPayPresenter presenter;

    @Override
    public BasePresenter setPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end calls use the same page name "myWallet", so onPause closes the page that
        // onResume opened.
        MobclickAgent.onPageStart("myWallet");
        MobclickAgent.onResume(this);
        // The banner turns every 3000 ms only while the screen is resumed; onPause stops it.
        slideImageView.startTurning(3000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("myWallet");
        MobclickAgent.onPause(this);
        slideImageView.stopTurning();
    }

    /**
     * Null when no current city is set; merchantId then stays null and is passed on as null
     * wherever it is used.
     */
    private QrMarchant currentCity;
    private String merchantId;

    @Override
    public void initView() {
        currentCity = AppUserInfoUitl.getInstance().getCurrentCity();
        if (currentCity != null)
            merchantId = currentCity.merchantId;

        instance = this;
        // The cast assumes ivPayBgc sits in a FrameLayout, because its layout params must match
        // the parent type.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPayBgc.getLayoutParams();
        // The card image keeps a 2.3:1 ratio at full screen width minus 24dp. On a 1080px screen
        // where dip2px gives 72px, width is 1008 and height is 1008 / 2.3 = 438.26, truncated to
        // 438 by the int cast.
        int width = ScreenUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 24.0F);
        layoutParams.width = width;
        layoutParams.height = (int) (width / 2.3);
        ivPayBgc.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        // The listed cities are tested before isInterconnection, so a listed city never takes the
        // interconnection branch. A city matching nothing asks the presenter for its pay channel.
        if(StringUtils.equals(merchantId, CityCode.CityCodeSz.getCityCode())){
            showPayBackground(CityPayCode.CityPayCodeUnion.getCityPayCode());
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeWx.getCityCode())){
            showPayBackground(CityPayCode.CityPayCodeUnion.getCityPayCode());
            presenter.loadPaymentMethods();
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeNj.getCityCode())){
            showPayBackground(CityPayCode.CityPayCodeAlipay.getCityPayCode());
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeCz.getCityCode())){
            presenter.loadPaymentMethods();
            showPayBackground(CityPayCode.CityPayCodeUnion.getCityPayCode());
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeDl.getCityCode())){
            presenter.loadPaymentMethods();
            showPayBackground(CityPayCode.CityPayCodeUnion.getCityPayCode());
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeBj.getCityCode())){
            // The CityCodeBj, CityCodeGz and CityCodeCq branches set no background here, so
            // ivPayBgc keeps its layout image unless showPayBackground is called later.
            presenter.initPaySdk();
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeGz.getCityCode())){
            presenter.initGzQrLib();
        }else if(StringUtils.equals(merchantId, CityCode.CityCodeCq.getCityCode())){
            presenter.loadPayChannelStatus();
        }else if(currentCity != null && currentCity.isInterconnection){
            // Interconnection cities get the CityPayCodeAlipay icon without a presenter call.
            showPayBackground(CityPayCode.CityPayCodeAlipay.getCityPayCode());
        }else{
            // Also reached when currentCity is null, in which case merchantId is null here.
            presenter.loadPayChannel(merchantId);
        }
    }

    @Override
    public void showPayBackground(String code) {
        // Each pay code picks a placeholder drawable; an unmatched code falls back to the same
        // icon_ali_pay image as CityPayCodeAlipay.
        if(StringUtils.equals(code, CityPayCode.CityPayCodeAlipay.getCityPayCode())){
            Glide.with(this).load("").placeholder(R.mipmap.icon_ali_pay).into(ivPayBgc);
        }else if(StringUtils.equals(code, CityPayCode.CityPayCodeUnion.getCityPayCode())){
            Glide.with(this).load("").placeholder(R.mipmap.icon_union_pay).into(ivPayBgc);
        }else if(StringUtils.equals(code, CityPayCode.CityPayCodeWechat.getCityPayCode())){
            Glide.with(this).load("").placeholder(R.mipmap.icon_wechat_pay).into(ivPayBgc);
        }else if(StringUtils.equals(code, CityPayCode.CityPayCodeJd.getCityPayCode())){
            Glide.with(this).load("").placeholder(R.mipmap.icon_jd_pay).into(ivPayBgc);
        }else{
            Glide.with(this).load("").placeholder(R.mipmap.icon_ali_pay).into(ivPayBgc);
        }
    }

    @Override
    public void showFinancialEntries(final FinancialSupermarketModel balance, final FinancialSupermarketModel bankCard) {
        // Each entry is handled on its own. A null argument leaves that row and its divider as the
        // layout has them. A non-null one shows the row with its icon and name_cn, and a tap opens
        // its url in a web view with an empty title.
        if (balance != null) {
            viewBalance.setVisibility(View.VISIBLE);
            layBalance.setVisibility(View.VISIBLE);
            ImageLoader.load(this, ivBalance, balance.icon);
            tvBalance.setText(balance.name_cn);
            layBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentExtras.startWebView(mActivity, "", balance.url);
                }
            });
        }

        if (bankCard != null) {
            viewBankCard.setVisibility(View.VISIBLE);
            layBankCard.setVisibility(View.VISIBLE);
            ImageLoader.load(this, ivBankCard, bankCard.icon);
            tvBankCard.setText(bankCard.name_cn);
            layBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentExtras.startWebView(mActivity, "", bankCard.url);
                }
            });
        }
    }

    /**
     * Both ids are wired through the view binding; lay_card_top has no field and exists here only
     * as a click target.
     */
    @OnClick({R.id.lay_card_top, R.id.lay_ction_time_way})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_card_top:
                // The card-top tap goes to loadCqMetroPay only for the CityCodeCq merchant and
                // opens the card detail screen otherwise, also when no city was set.
                if(StringUtils.equals(merchantId, CityCode.CityCodeCq.getCityCode())){
                    presenter.loadCqMetroPay();
                }else{
                    IntentExtras.startPayCardDetail(this);
                }
                break;
            case R.id.lay_ction_time_way:
                // The debit mode screen receives merchantId, which is null when no city was set.
                IntentExtras.startDebitMode(this, merchantId);
                break;
        }
    }

    @Override
    public void onError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps the destroyed activity from staying reachable
        // through instance.
        instance = null;
    }
}
