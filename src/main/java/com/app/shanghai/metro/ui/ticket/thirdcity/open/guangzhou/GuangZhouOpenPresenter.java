/*
 * Runs the city-opening flow against the GZ library API and the app's DataService. The first load
 * initialises the library with workspace-dependent credentials to get an app user id, and then
 * fetches the payment channel list. pay fetches signing parameters, hands them to the chosen
 * payment app and records payChannel. queryOpenStatus then checks the signing status and, when it
 * is ACTIVE, submits the city opening; finishOpen saves the pay type and reports success.
 * appUserId and payChannel are state shared across these calls, so signing and status queries
 * depend on an earlier successful initialisation.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.CommonObserver;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.GuangZhouOpenBean;
import com.app.shanghai.metro.output.GuangZhouPayBean;
import com.app.shanghai.metro.output.commonRes;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.AppInfoUtils;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.JsonUtil;
import com.app.shanghai.metro.utils.StringUtils;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.GzPresenter;
import com.melrerex.gzmetrolite.bean.GZQRLibResult;
import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GuangZhouOpenPresenter extends GuangZhouOpenContract.Presenter {

    /**
     * Stays empty until library initialisation returns the success code. loadPayList uses its
     * emptiness to decide whether to initialise, while pay and queryOpenStatus send it as it
     * stands.
     */
    private String appUserId;
    /**
     * Fixed at construction to the GZ city code and sent with each city-open submission.
     */
    private String cityCode;
    private String clientId = "";
    private String clientKey = "";
    private String clientSecret = "";
    /**
     * Set only after a payment app has been launched, to "metropay" or "wechatmetropay".
     * finishOpen will not save a pay type while this is still empty.
     */
    private String payChannel = "";
    private DataService dataService;

    @Inject
    public GuangZhouOpenPresenter(DataService dataService) {
        this.dataService = dataService;
        cityCode = CityCode.CityCodeGz.getCityCode();
    }

    public void loadPayList() {
        // With no user id, the request goes through initGzQr, whose success callback calls
        // loadPayList again, so the list request is made on that second pass.
        if (StringUtils.isEmpty(appUserId)) {
            initGzQr();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("appUserId", appUserId);
            String funcName = GzApi.GET_PAYMENT_STATUS_LIST;
            GzPresenter.with(mView.context()).call(funcName, map, new GzCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (mView != null) {
                        mView.showLoading();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (mView != null) {
                        mView.hideLoading();
                    }
                }

                @Override
                public void onSuccess(APIResult result) {
                    super.onSuccess(result);
                    // The data payload is parsed as a JSON list of GuangZhouPayBean and passed
                    // unchanged to the view.
                    List<GuangZhouPayBean> appPayList = JsonUtil.jsonToList(result.getData(), GuangZhouPayBean.class);
                    if (mView != null) {
                        mView.showPayList(appPayList);
                    }
                }
            });
        }
    }

    public void initGzQr() {
        if (mView != null) {
            mView.showLoading();
        }

        // The default workspace selects the production credentials, and any other workspace
        // selects the test set. The same check later sends 1 or 0 to GZQRLib.init.
        if (AppInfoUtils.isDefaultWorkSpace(mView.context())) {
            clientId = AppConstants.GZ_CLIENT_ID;
            clientKey = AppConstants.GZ_CLIENT_KEY;
            clientSecret = AppConstants.GZ_CLIENT_SECRET;
        } else {
            clientId = AppConstants.GZ_TEST_CLIENT_ID;
            clientKey = AppConstants.GZ_TEST_CLIENT_KEY;
            clientSecret = AppConstants.GZ_TEST_CLIENT_SECRET;
        }
        GZQRLib.init(mView.context(), clientId, clientKey, clientSecret,
                AppUserInfoUitl.getInstance().getMobile(), AppUserInfoUitl.getInstance().getUserId(),
                null, AppInfoUtils.isDefaultWorkSpace(mView.context()) ? 1 : 0, new GZQRLib.OnGZQRLibListener() {
                    @Override
                    public void onResult(GZQRLibResult gzqrLibResult) {
                        // Only code 10000 stores the id and reloads. Any other code hides the
                        // loading and tells the view the error.
                        if (gzqrLibResult.getCode() == 10000) {
                            appUserId = gzqrLibResult.getAppUserId();
                            // The id is also stored on the user-info singleton, alongside the
                            // presenter's own copy.
                            AppUserInfoUitl.getInstance().guangZhouAppuserId = appUserId;
                            loadPayList();
                        } else if (mView != null) {
                            mView.hideLoading();
                            mView.onError(mView.context().getString(com.app.shanghai.metro.R.string.gz_init_failed, gzqrLibResult.getCode()));
                        }
                    }
                });
    }

    //开通城市
    public void openCity(String appUserId) {
        // The request runs on the io scheduler and the result is delivered on the main thread.
        // Failures are left to CommonObserver, and only success continues to finishOpen.
        dataService.submitCityOpen(cityCode, appUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<commonRes>(mView) {
                    @Override
                    protected void onSuccess(commonRes commonRes) {
                        finishOpen();
                    }
                });
    }

    /**
     * Fetches signing parameters for the given channel. If the payload parses to a map, its
     * "param" value is either opened as a view URI for channel "1" or sent to WeChat as a
     * pre_entrustweb_id business request for channel "2". A missing app produces a message instead
     * of a launch, and payChannel is recorded only when a launch is issued.
     */
    public void pay(final String channel) {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("channel", channel);
        String funcName = GzApi.GET_SIGN_PARAM;
        GzPresenter.with(mView.context()).call(funcName, map, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(APIResult result) {
                super.onSuccess(result);
                if (mView != null) {
                    // A payload that does not parse to a map shows the server message instead.
                    Map<String, Object> resultMap = GsonUtils.toMap(result.getData());
                    if (resultMap != null) {
                        String param = resultMap.get("param").toString();
                        if ("1".equals(channel)) {//支付宝
                            if (!isAlipayInstalled()) {
                                mView.showMsg("请先安装支付宝");
                            } else {
                                Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
                                alipayIntent.setData(Uri.parse(param));
                                mView.context().startActivity(alipayIntent);
                                payChannel = "metropay";
                            }
                        } else if ("2".equals(channel)) {//微信
                            if (!isWechatInstalled()) {
                                mView.showMsg("请先安装微信");
                            } else {
                                IWXAPI api = WXAPIFactory.createWXAPI(mView.context(), "YOUR_WECHAT_APP_ID");
                                // 构造一个请求对象
                                WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                                req.businessType = 12;

                                // 构造请求参数
                                HashMap<String, String> query = new HashMap<String, String>();
                                query.put("pre_entrustweb_id", param);
                                // 签约请求参数
                                req.queryInfo = query;

                                api.sendReq(req);
                                payChannel = "wechatmetropay";
                            }
                        }
                    } else {
                        mView.showMsg(result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Only an ACTIVE status leads on to openCity, and any other status ends with no message. A
     * payload that does not parse shows the server message.
     */
    public void queryOpenStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("force", "Y");//强制查询
        String funcName = GzApi.GET_GZ_OPEN_STATUS;
        GzPresenter.with(mView.context()).call(funcName, map, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(APIResult result) {
                super.onSuccess(result);
                GuangZhouOpenBean openBean = JsonUtil.jsonToObject(result.getData(), GuangZhouOpenBean.class);
                if (openBean != null) {
                    if (StringUtils.equals(openBean.status, "ACTIVE")) {
                        openCity(appUserId);
                    }
                } else {
                    mView.showMsg(result.getMessage());
                }
            }
        });
    }

    /**
     * Called from openCity's success. Without a recorded payChannel the user is asked to choose
     * again; otherwise the pay type is saved and the success view is shown once the save succeeds.
     */
    public void finishOpen() {
        if (mView != null) {
            if (StringUtils.isEmpty(payChannel)) {
                mView.showMsg("请重新选择支付方式");
            } else {
                dataService.updatePayType(payChannel, new ResultCallback<BaseResponse>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        GuangZhouOpenPresenter.this.mView.showOpenSuccess();
                    }
                });
            }
        }
    }

    /**
     * Sends the fixed key "H5_AGREEMENT_URL". If the data does not parse into a map, an empty
     * string is passed to showAgreement.
     */
    public void loadAgreement() {
        Map<String, Object> map = new HashMap<>();
        map.put("url", "H5_AGREEMENT_URL");
        String funcName = GzApi.GET_HYPER_LINK;
        GzPresenter.with(mView.context()).call(funcName, map, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (mView != null) {
                    mView.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mView != null) {
                    mView.hideLoading();
                }
            }

            @Override
            public void onSuccess(APIResult result) {
                super.onSuccess(result);
                // The payload is read as a raw Map, and only its "url" entry is used, cast to
                // String.
                Map<String, Object> agreementMap = JsonUtil.jsonToObject(result.getData(), Map.class);
                if (mView != null) {
                    if (agreementMap != null) {
                        mView.showAgreement((String) agreementMap.get("url"));
                    } else {
                        mView.showAgreement("");
                    }
                }
            }
        });
    }

    /**
     * 判断支付宝客户端是否已安装
     *
     * @return 支付宝客户端是否已安装
     */
    private boolean isAlipayInstalled() {
        boolean flag = true;
        if (mView != null) {
            Context context = mView.context();
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("alipays://");
            intent.setData(uri);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
            if (list != null && list.size() > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 判断微信客户端是否已安装
     *
     * @return 微信客户端是否已安装
     */
    private boolean isWechatInstalled() {
        // Scans the whole installed-package list for the package name com.tencent.mm. With no view
        // attached, it returns true without scanning.
        boolean flag = false;
        if (mView != null) {
            Context context = mView.context();
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equals("com.tencent.mm")) {
                        flag = true;
                    }
                }
            }
        } else {
            flag = true;
        }

        return flag;
    }

}
