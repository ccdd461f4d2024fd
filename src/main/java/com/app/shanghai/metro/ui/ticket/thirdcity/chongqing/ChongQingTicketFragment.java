/*
 * Shows a city's rotating ride QR code on a secure, always-on screen, together with ad banners, a
 * scrolling notice, pay-channel details and city switching. The injected presenter does the work.
 * The fragment calls initSdk, loadData, fetchUserId and loadPayChannels, and the presenter answers
 * through the view callbacks such as showQrCode, showBanners, showPayChannels and showError. Some
 * of those callbacks post their work back to the main thread. Each showQrCode restarts a repeating
 * timer whose ticks ask for a fresh code only while the hidden flag is clear; onInvisible sets
 * that flag, onVisibleChanged clears it, and onDestroyView cancels the timer. Panel margins follow
 * the banner height, which is the screen width divided by 1.87, and are recomputed once the views
 * have been measured.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

import android.content.Intent;
import android.graphics.Bitmap;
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

import com.app.shanghai.library.R;
import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.library.widget.NetworkImageViewHolder;
import com.app.shanghai.library.widget.ScrollTextView;
import com.app.shanghai.metro.Holders;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.bean.HtmlBean;
import com.app.shanghai.metro.di.AppComponent2;
import com.app.shanghai.metro.output.BannerAd;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.spmodel.PictureCacheModel;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.main.MainActivity;
import com.app.shanghai.metro.ui.ticket.dialog.CityChooseDialog;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.JiCeUtil;
import com.app.shanghai.metro.utils.MobUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.app.shanghai.metro.utils.TimeCountUtil;
import com.app.shanghai.metro.widget.SwitchCityDialog;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds its views with ButterKnife and acts as the presenter's view. createPresenter calls
 * attachView on the injected field, so inject has to have run before it.
 */
public class ChongQingTicketFragment extends BaseFragment implements ChongQingTicketView.PayChannelView {

    /**
     * True from onInvisible until the next onVisibleChanged. Timer ticks read it to avoid fetching
     * codes while the fragment is off screen.
     */
    private boolean hidden;
    private boolean pendingRefresh;
    /**
     * Built on the first showMarchants and reused after that; later calls only hand it the new
     * list.
     */
    private CityChooseDialog cityChooseDialog;
    private List<QrMarchant> qrMarchants;
    SwitchCityDialog switchCityDialog;
    @BindView(R.id.scrollText)
    ScrollTextView scrollTextView;
    @BindView(R.id.tick_banner)
    ConvenientBanner tickBanner;
    @BindView(R.id.v_more)
    View vMore;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.tv_pay_title)
    TextView tvPayTitle;
    @BindView(R.id.iv_pay_logo)
    ImageView ivPayLogo;
    @BindView(R.id.fl_switch)
    FrameLayout flSwitch;
    @BindView(R.id.v_line)
    View viewLine;
    @BindView(R.id.lay_scan)
    View layScan;
    @BindView(R.id.img_scan_code)
    ImageView imgScanCode;
    @BindView(R.id.tv_qr_code_title)
    TextView tvQrCodeTitle;
    @BindView(R.id.tv_qr_code_tip)
    TextView tvQrCodeTip;
    @BindView(R.id.iv_sj)
    ImageView ivSj;
    @BindView(R.id.fl_scan_code)
    FrameLayout flScanCode;
    @BindView(R.id.rl_near)
    RelativeLayout rlNear;
    @BindView(R.id.lay_notice)
    View layNotice;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_tips)
    TextView tvNoticeTips;
    @BindView(R.id.ly_choose_ticket_type)
    View lyChooseTicketType;
    @BindView(R.id.tv_notice_handle)
    TextView tvNoticeHandle;
    @BindView(R.id.tv_select_card_list)
    TextView tvSelectCardList;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_one_day_tips)
    TextView tvOneDayTips;
    @BindView(R.id.tv_ride_record)
    TextView tvRideRecord;
    @BindView(R.id.tv_new_city)
    TextView tvNewCity;

    /**
     * Filled by inject(). createPresenter reads it, so it must not be used before injection.
     */
    @Inject
    ChongQingTicketPresenter chongQingTicketPresenter;


    @Override
    public int getLayoutId() {
        return R.layout.chongqing_ticket_view;
    }

    @Override
    public void inject() {
        getComponent(AppComponent2.class).inject(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // Attaching before returning lets presenter callbacks reach this fragment from the first
        // call on.
        chongQingTicketPresenter.attachView(this);
        return chongQingTicketPresenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        // FLAG_SECURE keeps the live payment code out of screenshots and screen recordings.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        vMore.setVisibility(View.GONE);
        // Banner height follows the width at a 1.87 ratio. For example, a 1080 px wide screen
        // gives 1080 / 1.87 = 577.5, which is truncated to 577 px.
        int height = (int) (getResources().getDisplayMetrics().widthPixels / 1.87);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        tickBanner.setLayoutParams(params);
        if(layScan!=null){
            RelativeLayout.LayoutParams laLayoutParams = (RelativeLayout.LayoutParams) layScan.getLayoutParams();
            // Screens under 2000 px tall get the compact layout: the scan panel overlaps the
            // banner by 80dp instead of 50dp, and rlNear's parent is hidden. At density 3 with
            // height 577, the top margin becomes 577 - 240 = 337 px.
            if(ScreenUtil.getScreenHeight(mActivity)<2000){
                laLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 80);
                ((View)rlNear.getParent()).setVisibility(View.GONE);
            }else{
                laLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 50);
            }
            layScan.setLayoutParams(laLayoutParams);
        }
        if(layNotice!=null){
            RelativeLayout.LayoutParams noticeParams = (RelativeLayout.LayoutParams) layNotice.getLayoutParams();
            // Uses the same height test as the scan panel. The notice panel sits 30dp into the
            // banner with a 10dp bottom margin on short screens, and 2dp with 57dp on tall ones.
            if(ScreenUtil.getScreenHeight(mActivity)<2000){
                noticeParams.topMargin = height - DensityUtil.dp2px(mActivity, 30);
                ((View)rlNear.getParent()).setVisibility(View.GONE);
                noticeParams.bottomMargin = DensityUtil.dp2px(mActivity, 10);
            }else{
                noticeParams.topMargin = height - DensityUtil.dp2px(mActivity, 2);
                noticeParams.bottomMargin = DensityUtil.dp2px(mActivity, 57);
            }

            layNotice.setLayoutParams(noticeParams);
        }
        layScan.setVisibility(View.VISIBLE);
        ivSj.setVisibility(View.VISIBLE);

        tvQrCodeTip.setVisibility(View.VISIBLE);
        tvQrCodeTip.setText(fromHtml(mActivity.getResources().getString(R.string.ticket_scan_tip)));
        tvQrCodeTitle.setText(getString(R.string.cq_ticket_scan_code));

        tvRideRecord.setVisibility(View.GONE);
        // Keeps the screen on while the code is displayed.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // SDK setup comes last, once every view its callbacks may update has been configured.
        chongQingTicketPresenter.initSdk(mActivity);



    }

    //修改原生需要适配的页面
    public void adjustLayoutMargins() {
        // Computed on the calling thread and captured by the runnable, using the same 1.87 ratio
        // as initView.
        final int height = (int) (getResources().getDisplayMetrics().widthPixels / 1.87);
        // showQrCode may call this from the SDK's thread
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception in the delayed task is swallowed, so a late run cannot crash the
                // app.
                try {
                    if(layScan!=null){
                        int layHeight=layScan.getHeight();
                        // Each retry posts another 70 ms delay, so this keeps polling until
                        // layScan reports a non-zero height.
                        if(layHeight==0){
                            // 布局尚未完成测量，稍后重试
                            adjustLayoutMargins();
                            return;
                        }

                        if (layNotice != null) {
                            RelativeLayout.LayoutParams noticeLayoutParams = (RelativeLayout.LayoutParams) layNotice.getLayoutParams();
                            // Unlike initView, the compact choice here compares layScan's measured
                            // height with 550dp instead of using the raw screen height.
                            if(layHeight<DensityUtil.dp2px(mActivity, 550)){
                                noticeLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 30);
                                ((View)rlNear.getParent()).setVisibility(View.GONE);
                                noticeLayoutParams.bottomMargin = DensityUtil.dp2px(mActivity, 10);
                            }else{
                                noticeLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 2);
                                noticeLayoutParams.bottomMargin = DensityUtil.dp2px(mActivity, 57);
                            }

                            layNotice.setLayoutParams(noticeLayoutParams);
                        }

                        if (layScan != null) {
                            RelativeLayout.LayoutParams laLayoutParams = (RelativeLayout.LayoutParams) layScan.getLayoutParams();
                            if(layHeight<DensityUtil.dp2px(mActivity, 550)){
                                laLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 80);
                                ((View)rlNear.getParent()).setVisibility(View.GONE);
                            }else{
                                laLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 50);
                            }

                            layScan.setLayoutParams(laLayoutParams);
                        }


                    }


                } catch (Exception e) {
                }
            }
        }, 70);
    }

    @Override
    public void setupContent() {
        // Static cache held by MainActivity. When it is null, the layout's own background stays.
        PictureCacheModel data = MainActivity.dataManager.getPictureCache();
        if (data != null) {
            // Only values starting with "#" are passed to Color.parseColor, so an empty or named
            // color leaves the background unchanged.
            if (!TextUtils.isEmpty(data.getTicketBgColor()) && data.getTicketBgColor().startsWith("#"))
                contentLayout.setBackgroundColor(Color.parseColor(data.getTicketBgColor()));

            if (!TextUtils.isEmpty(data.getTicketBgColorClicl())) {
                contentLayout.setOnClickListener(view -> IntentExtras.startWebPage(mActivity, "", data.getTicketBgColorClicl()));
            }
        }
        // The code image is 3 cm plus 80 px on each side. With xdpi 480 and density 3,
        // getScanCodeSizeDp gives 188 dp, about 564 px, so each side is about 644 px.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imgScanCode.getLayoutParams();
        params1.width = DensityUtil.dp2px(mActivity, getScanCodeSizeDp())+80;
        params1.height = DensityUtil.dp2px(mActivity, getScanCodeSizeDp())+80;
        imgScanCode.setLayoutParams(params1);

        // Content loading and the first code request start only after the background and the code
        // size are set.
        chongQingTicketPresenter.loadData();
        chongQingTicketPresenter.fetchUserId();
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Posts a FlagHolder(true) on the default EventBus every time the fragment becomes
        // visible.
        EventBus.getDefault().post(new Holders.FlagHolder(true));
        // Auto-turns the banner every 4500 ms; onInvisible stops it.
        tickBanner.startTurning(4500);
        // Clearing hidden lets the timer ticks started in showQrCode fetch codes again, and
        // fetchUserId also asks for one right away.
        hidden = false;
        chongQingTicketPresenter.onViewVisible();
        chongQingTicketPresenter.fetchUserId();
        chongQingTicketPresenter.loadPayChannels();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (tickBanner != null)
            tickBanner.stopTurning();
        // Pauses the timed code refresh without cancelling the timer.
        hidden = true;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the refresh timer so that no tick reaches the presenter once the views are gone.
        TimeCountUtil.cancel();
        // The flags belong to the activity window, so both flags set in initView are cleared here
        // and do not carry over to other screens.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * One handler serves six clickable views, dispatched by view id.
     */
    @OnClick({R.id.fl_switch, R.id.tv_select_card_list1, R.id.img_scan_code, R.id.v_more, R.id.tv_notice_handle, R.id.tv_new_city})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_switch:
                //城市选择
                QrMarchant current = AppUserInfoUitl.getInstance().getCurrentCity();
                IntentExtras.startCityList(context(),current);
                break;

            case R.id.tv_select_card_list1:
                //切换支持卡
                if (AppUserInfoUitl.getInstance().isOldWallet()) {
                    IntentExtras.startOldWalletCardList(mActivity);
                } else {
                    IntentExtras.startCardList(mActivity, AppUserInfoUitl.getInstance().getCurrentQrType());
                }
                break;

            case R.id.img_scan_code:
                //手动刷新
                chongQingTicketPresenter.fetchUserId();
                break;

            case R.id.v_more:
                IntentExtras.startWebPage(mActivity,"","http://www.ticket-page.example/p/q/19ac9214/pages/home/indexcl9qfughnr.html");
                break;
            case R.id.tv_notice_handle:
                // Hides only the tapped button; the notice panel stays.
                view.setVisibility(View.GONE);
                break;
            case R.id.tv_new_city:
                // The tip is hidden once the switch has been requested.
                chongQingTicketPresenter.switchToNewCity();
                tvNewCity.setVisibility(View.GONE);

                 break;
            default:
                break;
        }
    }

    @Override
    public void showMarchants(List<QrMarchant> list) {
        qrMarchants = list;
        if (cityChooseDialog == null) {
            // getCurrentMarchant is read only when the dialog is first built.
            cityChooseDialog = new CityChooseDialog(mActivity, qrMarchants, chongQingTicketPresenter.getCurrentMarchant(), this);
        }
        cityChooseDialog.setMarchants(qrMarchants);
        cityChooseDialog.show();
    }

    @Override
    public void showBanners(BannerAd bannerScroll, BannerAd bannerClickLeft, BannerAd bannerClickRight, BannerAd bannerBg, List<BannerAd> bannerChang, BannerAd bannerAd01) {
        // A null or empty bannerChang leaves the banner pages as they were.
        if (bannerChang != null && bannerChang.size() > 0) {
            List<String> imgUrls = new ArrayList<>();
            for (BannerAd bannerAd : bannerChang) {
                imgUrls.add(bannerAd.imageUrl);
            }
            // Each page is an image URL taken in bannerChang order and shown by a
            // NetworkImageViewHolder.
            tickBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<NetworkImageViewHolder>() {
                               @Override
                               public NetworkImageViewHolder createHolder() {
                                   return new NetworkImageViewHolder();
                               }
                           }, imgUrls)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener((position)-> {
                        // position indexes bannerChang, in the same order as imgUrls. A clickUrl
                        // takes precedence over tinyContent, and with neither set the click does
                        // nothing.
                        if (!TextUtils.isEmpty(bannerChang.get(position).clickUrl)) {
                            IntentExtras.startWebPage(mActivity, bannerChang.get(position).title, bannerChang.get(position).clickUrl);
                            MobUtil.onQrTopBannerEvent(mActivity, bannerChang.get(position).title);
                            JiCeUtil.getInstance().clickStatistics(mActivity, bannerChang.get(position));
                        } else if (!TextUtils.isEmpty(bannerChang.get(position).tinyContent)) {
                            HtmlBean html = new HtmlBean(bannerChang.get(position).tinyTitle, bannerChang.get(position).tinyContent);
                            IntentExtras.startHtmlPage(mActivity, html);
                        }
                    })
                    .setCanLoop(imgUrls.size() > 1)
            ;
            // Lifts ConvenientBanner's indicator row 28dp off the bottom of the banner.
            LinearLayout pageTurningPoint = (LinearLayout) tickBanner.findViewById(R.id.loPageTurningPoint);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) pageTurningPoint.getLayoutParams();
            linearParams.bottomMargin = DensityUtil.dp2px(mActivity, 28);
            pageTurningPoint.setLayoutParams(linearParams);
            if (imgUrls.size() > 1) {
                tickBanner.setPageIndicator(new int[]{R.drawable.banner_position, R.drawable.banner_position_on});
            }
        }


        // Only a non-null bannerScroll makes the notice text visible, and a click handler is added
        // only when clickUrl is set.
        if (bannerScroll != null) {
            scrollTextView.setText(bannerScroll.tinyTitle + "                 ");
            scrollTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bannerScroll.clickUrl)) {
                scrollTextView.setOnClickListener(v -> {
                    IntentExtras.startWebPage(mActivity, "", bannerScroll.clickUrl);
                    MobUtil.onQrTopEvent(mActivity, bannerScroll.title);
                    JiCeUtil.getInstance().clickStatistics(mActivity, bannerScroll);
                });
            }
            // Repositions the new-city tip once the notice is shown.
            adjustNewCityPosition();
        }

        // bannerBg uses its tinyTitle as a color. It sets the same background and click listener
        // as setupContent, so whichever of the two runs later wins.
        if (bannerBg != null) {
            if (!TextUtils.isEmpty(bannerBg.tinyTitle) && bannerBg.tinyTitle.startsWith("#"))
                contentLayout.setBackgroundColor(Color.parseColor(bannerBg.tinyTitle));
            if (!TextUtils.isEmpty(bannerBg.clickUrl)) {
                contentLayout.setOnClickListener(v -> IntentExtras.startWebPage(mActivity, "", bannerBg.clickUrl));
            }
        }
    }

    @Override
    public void showSwitchCityDialog(QrMarchant data) {
        if(visible){
            // A dialog is built for each city asked while none is on screen. It is only shown while
            // the fragment is visible.
            if (switchCityDialog == null || !switchCityDialog.isShowing()) {
                switchCityDialog = new SwitchCityDialog(mActivity, data, new SwitchCityDialog.OnSelectListener() {
                    @Override
                    public void OnSureClick(QrMarchant qrMarchant) {
                        // Confirming in the dialog hands the chosen city to the presenter, which
                        // performs the switch.
                        chongQingTicketPresenter.switchCity(qrMarchant, mActivity);
                    }
                });
            }
            switchCityDialog.show();
        }

    }

    @Override
    public void showNewCityTip(String cityName) {
        // A no-argument Handler posts to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    int height = (int) (getResources().getDisplayMetrics().widthPixels / 1.87);
                    RelativeLayout.LayoutParams laLayoutParams = (RelativeLayout.LayoutParams) layScan.getLayoutParams();
                    // Moves the scan panel to 20dp into the banner. For example, width 1080 at
                    // density 3 gives 577 - 60 = 517 px.
                    laLayoutParams.topMargin = height - DensityUtil.dp2px(mActivity, 20);
                    layScan.setLayoutParams(laLayoutParams);
                    // Tip positioning is posted for a further 200 ms, so it runs after this margin
                    // change and after the tip is made visible.
                    adjustNewCityPosition();

                    tvNewCity.setVisibility(View.VISIBLE);
                    tvNewCity.setText(cityName);
                }catch (Exception e){

                }
            }
        },200);



    }

    public void adjustNewCityPosition() {
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    RelativeLayout.LayoutParams laLayoutParams = (RelativeLayout.LayoutParams) tvNewCity.getLayoutParams();
                    // Sums the getTop of the title, lyChooseTicketType and layScan, each measured
                    // relative to its own parent, then raises the result by 45dp. The left margin
                    // places the tip's left edge at mid-screen.
                    laLayoutParams.topMargin=tvQrCodeTitle.getTop()+lyChooseTicketType.getTop()+layScan.getTop() - DensityUtil.dp2px(mActivity, 45);
                    laLayoutParams.leftMargin=displayMetrics.widthPixels/2;
                    tvNewCity.setLayoutParams(laLayoutParams);
                }catch (Exception e){

                }

            }
        },200);

    }

    @Override
    public void onError(final String msg) {
        // Errors are posted to the main thread, so the presenter may report them from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg(msg);

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1000, the web page's refresh result asks for a new code. Any other result
        // for 1000 while the city dialog is open switches to the new city instead.
        if (requestCode == 1000 && resultCode == H5ActivitiesActivity.RESULT_CODE_REFRESH) {
            chongQingTicketPresenter.fetchUserId();
        } else if (requestCode == 1000
                && cityChooseDialog != null && cityChooseDialog.isShowing()) {
            chongQingTicketPresenter.switchToNewCity();
        }
    }

    @Override
    public void showQrCode(Bitmap bitmap,int limitTime) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A code posted just before the view was destroyed finds no views and is dropped.
                    if (layNotice == null) return;
                    layNotice.setVisibility(View.GONE);
                    if (imgScanCode != null) {
                        if (bitmap != null)
                            imgScanCode.setImageBitmap(bitmap);
                        else
                            imgScanCode.setImageResource(R.drawable.scan_code_none);
                    }
                    // Cancelling first keeps only one timer running, so repeated codes don't stack
                    // refresh requests.
                    TimeCountUtil.cancel();
                    // Starts the timer with TimeCountUtil.intervalDelay and an argument of 30.
                    // While hidden is set, a tick asks the presenter for nothing.
                    TimeCountUtil.intervalDelay(30, new TimeCountUtil.IRxNext() {
                        @Override
                        public void doNext(long number) {
                            //定时刷新二维码
                            if (!hidden)
                                chongQingTicketPresenter.fetchUserId();
                            else
                                pendingRefresh = true;
                        }
                    });
                }
            });
        }
        // Runs on the caller's thread, even when mActivity is null. adjustLayoutMargins posts its
        // own work to the main looper.
        adjustLayoutMargins();
    }


    @Override
    public void showPayChannels(List<ChannelPayDetail> list) {
        if (list != null) {
            // A status of "1" marks a supported channel. Any such entry shows the switch row and
            // its divider, and none hides both.
            boolean isHaveSupport = false;
            for (ChannelPayDetail channelPayDetail : list) {
                if (StringUtils.equals("1", channelPayDetail.status)) {
                    isHaveSupport = true;
                    break;
                }
            }

            if (isHaveSupport){
                flSwitch.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            }else {
                flSwitch.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            }

            // The first entry with status "1" sets the title and icon. A code other than the three
            // handled leaves them unchanged, and later entries are ignored.
            if (list.size() > 0) {
                for (ChannelPayDetail channelPayDetail : list) {
                    if (StringUtils.equals(channelPayDetail.status, "1")) {
                        if (channelPayDetail.payChannel.equals("01")) {
                            tvPayTitle.setText("银联");
                            Glide.with(this).load("").placeholder(R.drawable.icon_union_pay_small).into(ivPayLogo);
                        } else if (channelPayDetail.payChannel.equals("02")) {
                            tvPayTitle.setText("支付宝");
                            Glide.with(this).load("").placeholder(R.drawable.icon_ali_pay_small).into(ivPayLogo);
                        } else if (channelPayDetail.payChannel.equals("03")) {
                            tvPayTitle.setText("微信支付");
                            Glide.with(this).load("").placeholder(R.drawable.icon_wx_pay_small).into(ivPayLogo);
                        }
                        break;
                    }
                }
            }else{
                // A null list skips this whole block and leaves every view unchanged.
                flSwitch.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showError(String msg) {
        // Shows the notice panel in place of the code, with a fixed failure title and the message.
        // showQrCode hides the panel again when the next code arrives.
        layNotice.setVisibility(View.VISIBLE);
        tvNoticeTitle.setText("生码失败");
        tvNoticeTips.setText(msg);
        tvSelectCardList.setVisibility(View.GONE);
        tvNoticeHandle.setVisibility(View.GONE);
    }


    /**
     * The number of dp that spans 3 cm on this screen, which callers pass through dp2px.
     */
    public int getScanCodeSizeDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Solves 3 cm = dp × density / xdpi × 2.54 for dp. For xdpi 480 and density 3, 3 / (3 /
        // 480 × 2.54) = 188.98, which is truncated to 188.
        float px = 3 / (displayMetrics.density / displayMetrics.xdpi * 2.54f);
        return (int) px;
    }
}
