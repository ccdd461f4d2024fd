/*
 * Shows a metro ride QR code screen: a banner carousel on top, a scan area holding the current
 * code, and a notice panel for code errors. The injected presenter loads styling, banners, pay
 * channel and city data and calls back into the view methods here. Once the presenter reports the
 * library is ready, a single GZQRCode instance is built and started, and it pushes each new code,
 * error or gate status back through the listener methods. Visibility changes start and stop both
 * the banner and the code generator, and destroying the view releases the generator. Layout
 * margins are derived from a banner height of screen width divided by 1.87.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.library.widget.NetworkImageViewHolder;
import com.app.shanghai.library.widget.ScrollTextView;
import com.app.shanghai.metro.Holders;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.bean.HtmlBean;
import com.app.shanghai.metro.di.component.ActivityComponent;
import com.app.shanghai.metro.output.BannerAd;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.spmodel.PictureCacheModel;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.ui.ticket.dialog.CityChooseDialog;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityPayCode;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.JiCeUtil;
import com.app.shanghai.metro.utils.MobUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.utils.TimeCountUtil;
import com.app.shanghai.metro.widget.MessageDialog;
import com.app.shanghai.metro.widget.RideMenuDialog;
import com.app.shanghai.metro.widget.SwitchCityDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.melrerex.gzmetrolite.GZQRCode;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GuangZhouTicketFragment extends BaseFragment implements GuangZhouTicketContract.GuangZhouTicketView, GZQRCode.OnQrCodeListener {
    @BindView(R.id.tick_banner)
    ConvenientBanner tickBanner;
    @BindView(R.id.tv_qr_code_title)
    TextView tvQrCodeTitle;
    @BindView(R.id.lv_choose_ticket_type)
    View lyChooseTicketType;
    @BindView(R.id.lay_scan)
    View layScan;
    @BindView(R.id.tv_one_day_tips)
    TextView tvOneDayTips;
    @BindView(R.id.scroll_text_view)
    ScrollTextView scrollTextView;
    @Inject
    GuangZhouTicketPresenter presenter;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_select_card_list)
    TextView tvSelectCardList;
    @BindView(R.id.tv_ride_record)
    TextView tvRideRecord;
    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;
    @BindView(R.id.iv_sj)
    ImageView ivSj;
    @BindView(R.id.tv_new_city)
    TextView tvNewCity;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_tips)
    TextView tvNoticeTips;
    @BindView(R.id.tv_notice_handle)
    TextView tvNoticeHandle;
    @BindView(R.id.lay_notice)
    View layNotice;
    @BindView(R.id.fl_scan_code)
    FrameLayout flScanCode;
    @BindView(R.id.img_scan_code)
    ImageView imgScanCode;
    @BindView(R.id.iv_pay_logo)
    ImageView ivPayLogo;
    @BindView(R.id.tv_qr_code_tip)
    TextView tvQrCodeTip;
    @BindView(R.id.v_more)
    View vMore;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.rl_near)
    RelativeLayout rlNear;

    /**
     * Built on the first onInitialized call, stopped when the fragment becomes invisible, and
     * destroyed and cleared in onDestroyView, so a later onInitialized builds a fresh one.
     */
    private GZQRCode qrCode;

    private CityChooseDialog marchantDialog;
    SwitchCityDialog switchCityDialog;
    private RideMenuDialog rideMenuDialog;

    /**
     * Set by startQrCodeOnce and cleared by a delayed post one second later, so starts asked for
     * inside that window are dropped.
     */
    private boolean refreshLocked = false;
    private boolean paused;

    /**
     * Last list handed to showMarchants, kept for the city choice dialog.
     */
    private List<QrMarchant> marchants;
    /**
     * Last gate status received in onQrCodeStatusChange.
     */
    private String inOrOutState;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guangzhou_ticket;
    }

    @Override
    public void inject() {
        getComponent(ActivityComponent.class).inject(this);
    }

    /**
     * The view must be attached before the presenter is handed to the base class, so that
     * presenter callbacks can reach this fragment.
     */
    @Override
    public BasePresenter createPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initArguments(Bundle args) {

    }

    @Override
    public void initView(View view) {
        // These header controls are hidden for this city. vMore is shown again only for code type
        // "01" in onShowQrCode.
        ivRight.setVisibility(View.GONE);
        tvSelectCardList.setVisibility(View.GONE);
        tvRideRecord.setVisibility(View.GONE);
        // FLAG_SECURE keeps the live payment code out of screenshots and screen recordings.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        vMore.setVisibility(View.GONE);
        // Banner height keeps a 1.87:1 width to height ratio; for a 1080 px wide screen it is
        // (int)(1080 / 1.87) = 577 px.
        int bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels / 1.87);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        tickBanner.setLayoutParams(bannerParams);
        RelativeLayout.LayoutParams scanParams = (RelativeLayout.LayoutParams) layScan.getLayoutParams();
        // The scan area starts 40 dp above the banner's bottom edge so it overlaps the banner.
        scanParams.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 40.0F);
        layScan.setLayoutParams(scanParams);
        if (layNotice != null) {
            RelativeLayout.LayoutParams noticeParams = (RelativeLayout.LayoutParams) layNotice.getLayoutParams();
            noticeParams.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 40.0F);
            // Screens shorter than 1940 px get a 10 dp bottom margin for the notice, taller ones
            // 57 dp. adjustLayoutMargins later replaces these values with ones based on the
            // measured scan area.
            if (ScreenUtil.getScreenHeight(mActivity) < 1940) {
                noticeParams.bottomMargin = DensityUtil.dp2px(mActivity, 10.0F);
            } else {
                noticeParams.bottomMargin = DensityUtil.dp2px(mActivity, 57.0F);
            }
            layNotice.setLayoutParams(noticeParams);
        }

        layScan.setVisibility(View.VISIBLE);
        ivSj.setVisibility(View.VISIBLE);

        tvQrCodeTitle.setText(getString(R.string.str_guangzhou_qr_tip));
        tvOneDayTips.setText("广州地铁乘车码");

        //保持屏幕一直亮着
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The same menu dialog is reused for every tap on tv_disconnect.
        rideMenuDialog = new RideMenuDialog(getContext(), v -> {
            // Only the item relabelled "无法出站" (v_bom) is handled. Other menu clicks do nothing.
            switch (v.getId()) {
                case R.id.v_bom:
                    // Confirming this dialog asks the presenter to finish the trip.
                    new MessageDialog(mActivity, getString(R.string.str_guangzhou_ride_menu_title),
                            "您本车车程无进闸信息，需补录进闸车站后方可出闸。如有疑问，请咨询车站工作人员。",
                            true, new MessageDialog.OnSelectListener() {
                        @Override
                        public void OnSureClick() {
                            presenter.finishTrip();
                        }
                    }).showDialog().setCancelValue("关闭").setSureValue("补录进闸车站");
                    break;
            }
        });

        rideMenuDialog.setDeskGone(true);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgScanCode.getLayoutParams();
        // The QR image is sized to about 3 cm (see getQrCodeSize) converted to pixels, plus 80 px
        // in each direction.
        params.width = DensityUtil.dp2px(mActivity, getQrCodeSize()) + 80;
        params.height = DensityUtil.dp2px(mActivity, getQrCodeSize()) + 80;
        imgScanCode.setLayoutParams(params);
    }

    @Override
    public void loadTicketStyle() {
        // The cached picture style may set the content background colour and a click target;
        // showBanners later writes the same background and listener, and whichever call runs last
        // wins.
        final PictureCacheModel pictureCacheModel = MainActivity.spCacheModel.getPictureCacheModel();
        if (pictureCacheModel != null) {
            // Only values starting with "#" are passed to Color.parseColor.
            if (!TextUtils.isEmpty(pictureCacheModel.getTicketBgColor()) && pictureCacheModel.getTicketBgColor().startsWith("#")) {
                contentLayout.setBackgroundColor(Color.parseColor(pictureCacheModel.getTicketBgColor()));
            }
            if (!TextUtils.isEmpty(pictureCacheModel.getTicketBgColorClicl())) {
                contentLayout.setOnClickListener(v -> IntentExtras.openWebPage(mActivity, "", pictureCacheModel.getTicketBgColorClicl()));
            }
        }
        // Data loading is started here after the style is applied, whether or not a cached style
        // exists.
        presenter.loadData();
    }

    @Override
    public void onVisibilityChanged(final boolean visible) {
        super.onVisibilityChanged(visible);
        // Posts a flag event on the default EventBus each time visibility changes.
        EventBus.getDefault().post(new Holders.FlagHolder(true));

        // The banner turns every 4.5 seconds while the fragment is visible.
        tickBanner.startTurning(4500L);
        paused = false;

        presenter.onViewVisible();
        // initLib is asked for again on each visibility change, which leads to onInitialized
        // restarting the code generator.
        presenter.initLib();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Null checks guard against this running when the views or the generator are not
        // available.
        if (tickBanner != null) {
            tickBanner.stopTurning();
        }
        paused = true;
        if (qrCode != null) {
            qrCode.stopQRCode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TimeCountUtil.cancel();
        if (qrCode != null) {
            qrCode.destroyQRCode();
            qrCode = null;
        }
        // The secure flag set in initView is cleared here so it does not stay on the host
        // activity's window.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @OnClick({R.id.tv_disconnect, R.id.v_more, R.id.tv_new_city, R.id.tv_disconnect_land, R.id.lay_refresh, R.id.tv_help, R.id.tv_peak_valley_rail_tick})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disconnect:
                rideMenuDialog.showDialog().setTextValue("无法出站");
                break;
            case R.id.v_more:
                // Opens one of two wallet pages depending on the user's wallet type.
                if (AppUserInfoUitl.getInstance().isOldWallet()) {
                    IntentExtras.openOldWalletPage(mActivity);
                } else {
                    IntentExtras.openWalletPage(mActivity, presenter.getAppUserId());
                }
                break;
            case R.id.tv_new_city:
                presenter.switchToNewCity();
                // The new-city tip is hidden once the switch is asked for.
                tvNewCity.setVisibility(View.GONE);
                break;
            case R.id.tv_disconnect_land:
                v.setVisibility(View.GONE);
                break;
            case R.id.lay_refresh:
                // Manual refresh works only after the generator has been built.
                if (qrCode != null)
                    qrCode.refreshQRCode();
                break;
            case R.id.tv_help:
                presenter.loadHelpUrl();
                break;
            case R.id.tv_peak_valley_rail_tick:
                IntentExtras.openPeakValleyTicket(mActivity, CityCode.CityCodeNb.getCityCode());
                break;
        }
    }

    @Override
    public void showMarchants(List<QrMarchant> marchants) {
        this.marchants = marchants;
        // The dialog is created once, with the first list and the presenter's current merchant;
        // later calls only replace its list through setMarchants before showing it.
        if (marchantDialog == null) {
            marchantDialog = new CityChooseDialog(mActivity, this.marchants, presenter.getCurrentMarchant(), this);
        }
        marchantDialog.setMarchants(this.marchants);
        marchantDialog.show();
    }

    @Override
    public void showBanners(BannerAd bottomLeft, BannerAd topLeft, BannerAd topRight,
                            BannerAd bgColor, List<BannerAd> singleImage, BannerAd outerscropd) {
        // The carousel is set up only when at least one single-image ad is given; otherwise the
        // banner keeps its previous pages.
        if (singleImage != null && singleImage.size() > 0) {
            List<String> imgs = new ArrayList<>();
            for (BannerAd ad : singleImage) {
                imgs.add(ad.imageUrl);
            }
            tickBanner.setPages(new CBViewHolderCreator<NetworkImageViewHolder>() {
                @Override
                public NetworkImageViewHolder createHolder() {
                    return new NetworkImageViewHolder();
                }
            }, imgs).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(index -> {
                        // A click prefers the ad's clickUrl, opening a web page and logging two
                        // statistics events; without one, tinyContent is shown as an HTML page,
                        // and with neither the click does nothing.
                        if (!TextUtils.isEmpty(singleImage.get(index).clickUrl)) {
                            IntentExtras.openWebPage(mActivity, singleImage.get(index).title, singleImage.get(index).clickUrl);
                            MobUtil.onQrTopBannerEvent(mActivity, singleImage.get(index).title);
                            JiCeUtil.getInstance().clickStatistics(mActivity, singleImage.get(index));
                        } else if (!TextUtils.isEmpty(singleImage.get(index).tinyContent)) {
                            HtmlBean bean = new HtmlBean(singleImage.get(index).tinyTitle, singleImage.get(index).tinyContent);
                            IntentExtras.openHtmlPage(mActivity, bean);
                        }
                    }).setCanLoop(imgs.size() > 1);
            // The page indicator row inside the library's banner layout is lifted 28 dp from the
            // bottom.
            LinearLayout pageTurningPoint = (LinearLayout) tickBanner.findViewById(com.app.shanghai.library.R.id.loPageTurningPoint);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageTurningPoint.getLayoutParams();
            params.bottomMargin = DensityUtil.dp2px(mActivity, 28f);
            pageTurningPoint.setLayoutParams(params);
            if (imgs.size() > 1) {
                tickBanner.setPageIndicator(new int[]{com.app.shanghai.library.R.drawable.banner_position, R.drawable.ic_banner_position_select});
            }
        }
        if (bgColor != null) {
            // For the background ad, the colour is carried in tinyTitle and applied only if it
            // starts with "#".
            if (!TextUtils.isEmpty(bgColor.tinyTitle) && bgColor.tinyTitle.startsWith("#")) {
                contentLayout.setBackgroundColor(Color.parseColor(bgColor.tinyTitle));
            }
            if (!TextUtils.isEmpty(bgColor.clickUrl)) {
                contentLayout.setOnClickListener(v -> IntentExtras.openWebPage(mActivity, "", bgColor.clickUrl));
            }
        }
    }

    @Override
    public void showSwitchCityDialog(QrMarchant selectedMarchant) {
        // Requests arriving while the fragment is not visible are dropped.
        if (isFragmentVisible) {
            // A dialog and its listener are built for each city asked while none is on screen.
            if (switchCityDialog == null || !switchCityDialog.isShowing()) {
                switchCityDialog = new SwitchCityDialog(this.mActivity, selectedMarchant, new SwitchCityDialog.OnSelectListener() {
                    @Override
                    public void OnSureClick(QrMarchant marchant) {
                        presenter.switchCity(marchant, mActivity);
                    }
                });
            }
            switchCityDialog.show();
        }
    }

    @Override
    public void showNewCityTip(final String cityName) {
        // Runs 200 ms later; the scan area is moved to 20 dp above the banner bottom, 20 dp lower
        // than in initView, to make room for the tip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception raised during the delayed update is dropped, so the tip simply
                // stays as it was.
                try {
                    int bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels / 1.87);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layScan.getLayoutParams();
                    params.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 20);
                    layScan.setLayoutParams(params);
                    // The tip's position is computed after another 200 ms, once the scan area has
                    // been laid out with its new margin.
                    adjustNewCityPosition();
                    tvNewCity.setVisibility(View.VISIBLE);
                    tvNewCity.setText(cityName);
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    public void adjustNewCityPosition() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvNewCity.getLayoutParams();
                    // getTop of each view is relative to its own parent, so the three values are
                    // summed to place the tip against the QR title, then raised by 45 dp.
                    params.topMargin = tvQrCodeTitle.getTop() + lyChooseTicketType.getTop() + layScan.getTop() - DensityUtil.dp2px(mActivity, 45);
                    // The tip starts at the horizontal centre of the screen.
                    params.leftMargin = displayMetrics.widthPixels / 2;
                    tvNewCity.setLayoutParams(params);
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    @Override
    public void onError(final String message) {
        // Posting to the UI thread lets the presenter report errors from any thread.
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg(message);
            }
        });
    }

    @Override
    public void onInitialized() {
        // The QR instance is built once per view and reused. initLib runs again on every
        // visibility change, and each resulting onInitialized call restarts the same instance.
        if (qrCode == null) {
            // The generator is told to refresh the code with an interval of 10 and reports back
            // through this fragment.
            qrCode = GZQRCode.with(mActivity).setOnQrCodeListener(this).setQrCodeInterval(10).build();
        }
        startQrCodeOnce();
        // Margins are recalculated once the scan area has a measured height.
        adjustLayoutMargins();
    }

    // Ignores repeated start requests within one second
    public void startQrCodeOnce() {
        if (!refreshLocked) {
            refreshLocked = true;
            if (qrCode != null)
                qrCode.startQRCode();
            // The lock is released after 1000 ms even if qrCode was null, so a later start can go
            // through.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLocked = false;
                }
            }, 1000);
        }
    }

    @Override
    public void showHelpUrl(String url) {
        IntentExtras.openWebPage(mActivity, "", url);
    }

    @Override
    public void addPayChannel(String payCode, String payName) {
        // Only the two known pay codes change the logo; any other code keeps the current icon,
        // while the title is always set.
        if (StringUtils.equals(CityPayCode.CityPayCodeAlipay.getCityPayCode(), payCode)) {
            ivPayLogo.setImageResource(R.mipmap.icon_zfb);
        } else if (StringUtils.equals(CityPayCode.CityPayCodeWechat.getCityPayCode(), payCode)) {
            ivPayLogo.setImageResource(R.mipmap.icon_wx);
        }
        tvPayTitle.setText(payName);
    }

    @Override
    public void onShowQrCode(final String code, String type, JSONObject data) {
        try {
            tvQrCodeTip.setVisibility(View.VISIBLE);
            // Code types "02" and "04" get one tip text and every other type gets the normal tip.
            if (StringUtils.equals("02", type) || StringUtils.equals("04", type)) {
                tvQrCodeTip.setText(fromHtml(mActivity.getResources().getString(R.string.str_guangzhou_qr_tip_st)));
            } else {
                tvQrCodeTip.setText(fromHtml(mActivity.getResources().getString(R.string.str_guangzhou_qr_tip_norm)));
            }
            // A new code hides any error notice left from onQrCodeError.
            layNotice.setVisibility(View.GONE);
            // Observable.just with no scheduler runs the map on the calling thread; the helper
            // gets the code text, the size 584, the qrcode icon and a ratio of 0.16.
            Observable.just(code).map(new Function<String, Bitmap>() {
                @Override
                public Bitmap apply(@NonNull String s) throws Exception {
                    return QrCodeHelper.createQrCode(s, 584, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qrcode), 0.16f);
                }
            }).compose(bindToLifecycle()).subscribe(new Consumer<Bitmap>() {
                @Override
                public void accept(@NonNull Bitmap bitmap) throws Exception {
                    imgScanCode.setImageBitmap(bitmap);
                }
            });
            // The wallet entry is shown only for code type "01".
            if (StringUtils.equals(type, "01")) {
                vMore.setVisibility(View.VISIBLE);
            } else {
                vMore.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onQrCodeError(int errorCode, String errorType, String errorMsg) {
        try {
            // The notice panel shows the library's message and a button whose label and action
            // depend on errorType; each call replaces the previous click listener.
            layNotice.setVisibility(View.VISIBLE);
            tvNoticeTitle.setText("生码失败");
            tvNoticeTips.setText(errorMsg);
            tvNoticeHandle.setVisibility(View.VISIBLE);
            // An unopened card sends the user to city activation for the current city.
            if (StringUtils.equals(errorType, "USER_CARD_NOT_OPENED")) {
                tvNoticeHandle.setText("立即开通");
                tvNoticeHandle.setOnClickListener(v -> {
                    IntentExtras.openCityActivation(context(), AppUserInfoUitl.getInstance().getCurrentCity());
                });
            } else if (StringUtils.equals(errorType, "USER_CHG_DEVICE_LT_NOT_USE_CARDCODE")) {
                tvNoticeHandle.setText("重新签约");
                tvNoticeHandle.setOnClickListener(v -> {
                    IntentExtras.openCityResign(context(), AppUserInfoUitl.getInstance().getCurrentCity());
                });
            } else if (StringUtils.equals(errorType, "USER_NEED_FINISH_SUPRECORD")) {
                tvNoticeHandle.setText("立即补登");
                tvNoticeHandle.setOnClickListener(v -> {
                    IntentExtras.openSupplementRecord(mActivity);
                });
            } else {
                // Any other error type lets the button just close the notice.
                tvNoticeHandle.setVisibility(View.VISIBLE);
                tvNoticeHandle.setText("我知道了");
                tvNoticeHandle.setOnClickListener(v -> {
                    layNotice.setVisibility(View.GONE);
                });
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onQrCodeStatusChange(String inOrOut, String stationName, String dateTime) {
        // Each gate event stores the status and opens GuangZhouOutSuccessActivity with the station
        // name, time and status as extras "stationName", "time" and "inOrOut".
        inOrOutState = inOrOut;
        Intent intent = new Intent(mActivity, GuangZhouOutSuccessActivity.class);
        intent.putExtra("stationName", stationName);
        intent.putExtra("time", dateTime);
        intent.putExtra("inOrOut", inOrOut);
        startActivity(intent);
    }

    // Number of dp units spanning 3 cm on the screen
    public int getQrCodeSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // density / xdpi gives inches per dp, times 2.54 gives cm per dp; for density 3 and xdpi
        // 480 that is 0.015875 cm, so 3 / 0.015875 = 188.97 and the result is 188 dp.
        return (int) (3f / (displayMetrics.density / displayMetrics.xdpi * 2.54f));
    }

    // Retries until layScan has been laid out, then positions the notice and scan areas
    public void adjustLayoutMargins() {
        // Computed once per call and captured by the delayed task.
        final int bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels / 1.87);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (layScan != null) {
                        int layHeight = layScan.getHeight();
                        // A height of zero means layout has not happened yet, so the check is
                        // posted again after another 70 ms, with no limit on retries.
                        if (layHeight == 0) {
                            adjustLayoutMargins();
                        } else {
                            if (layNotice != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layNotice.getLayoutParams();
                                // When the scan area is shorter than 550 dp, the notice sits 30 dp
                                // above the banner bottom with a 10 dp bottom margin and the block
                                // holding rlNear is hidden; otherwise it sits 2 dp above with a 57
                                // dp bottom margin.
                                if (layHeight < DensityUtil.dp2px(mActivity, 550)) {
                                    params.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 30);
                                    ((View) rlNear.getParent()).setVisibility(View.GONE);
                                    params.bottomMargin = DensityUtil.dp2px(mActivity, 10);
                                } else {
                                    params.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 2);
                                    params.bottomMargin = DensityUtil.dp2px(mActivity, 57);
                                }
                                layNotice.setLayoutParams(params);
                            }
                            if (layScan != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layScan.getLayoutParams();
                                // The same 550 dp test places the scan area 80 dp above the banner
                                // bottom on short layouts and 50 dp above on tall ones.
                                if (layHeight < DensityUtil.dp2px(mActivity, 550)) {
                                    params.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 80);
                                    ((View) rlNear.getParent()).setVisibility(View.GONE);
                                } else {
                                    params.topMargin = bannerHeight - DensityUtil.dp2px(mActivity, 50);
                                }
                                layScan.setLayoutParams(params);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 70);
    }
}
