/*
 * Drives the payment-method screen through GZQRLib's GzPresenter calls and the app's DataService.
 * loadPayList first initialises GZQRLib to obtain appUserId, which every later SDK call sends.
 * Opening follows a chain: an agreement link is fetched and shown, and the fragment later calls
 * checkOpenStatus. An ACTIVE status leads to submitOpenRequest, then confirmPayType saves the
 * payType that requestSignParam recorded, and the list is reloaded. Terminating a channel also
 * ends with a reload. Each SDK call shows loading on start and hides it on finish while a view is
 * attached.
 */
package com.app.shanghai.metro.ui.payset.other.guangzhou;

import android.content.Intent;
import android.net.Uri;

import com.app.shanghai.metro.AppConstants;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.base.CommonObserver;
import com.app.shanghai.metro.base.BaseResponse;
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

public class GuangZhouPayListPresenter extends GuangZhouPayListContract.PayListPresenter {
    /**
     * Empty until GZQRLib initialisation succeeds; loadPayList uses its emptiness to decide
     * whether to initialise first.
     */
    private String appUserId;
    private String cityCode = CityCode.CityCodeGz.getCityCode();
    /**
     * Credentials for GZQRLib.init, chosen in initQrLib by whether the app runs in the default
     * workspace.
     */
    private String qrAppId = "";
    private String qrAppKey = "";
    private String qrAppSecret = "";
    /**
     * Set by requestSignParam to "metropay" for channel "1" or "wechatmetropay" for channel "2",
     * and sent by confirmPayType; it stays empty until one of those launches happens in this
     * presenter.
     */
    private String payType = "";

    private DataService dataService;

    public GuangZhouPayListPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    /**
     * Works in two passes on first use. With no appUserId it only runs initQrLib, whose success
     * stores the id and calls back here; the second pass requests the status list with that id.
     * E.g. opening the screen fresh gives init, then GET_PAYMENT_STATUS_LIST, then showPayList.
     */
    public void loadPayList() {
        if (StringUtils.isEmpty(appUserId)) {
            initQrLib();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("appUserId", appUserId);
            String method = GzApi.GET_PAYMENT_STATUS_LIST;
            GzPresenter.with(view.context()).call(method, params, new GzCallBack() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (view != null)
                        view.showLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (view != null)
                        view.hideLoading();
                }

                @Override
                public void onSuccess(APIResult apiResult) {
                    super.onSuccess(apiResult);
                    // The response data is parsed as a list of GuangZhouPayBean; showPayList
                    // handles a null list.
                    List<GuangZhouPayBean> list = JsonUtil.jsonToList(apiResult.getData(), GuangZhouPayBean.class);
                    if (view != null)
                        view.showPayList(list);
                }
            });
        }
    }

    /**
     * Shows loading itself because no GzCallBack wraps init; failure hides it here, while on
     * success the following loadPayList call shows and hides it through its own callbacks.
     */
    public void initQrLib() {
        if (view != null)
            view.showLoading();
        // The same workspace test picks the credential set and the eighth init argument, 1 for the
        // default workspace and 0 otherwise, so the two always agree.
        if (AppInfoUtils.isDefaultWorkSpace(view.context())) {
            qrAppId = AppConstants.QR_APP_ID_DEFAULT;
            qrAppKey = AppConstants.QR_APP_KEY_DEFAULT;
            qrAppSecret = AppConstants.QR_APP_SECRET_DEFAULT;
        } else {
            qrAppId = AppConstants.QR_APP_ID_OTHER;
            qrAppKey = AppConstants.QR_APP_KEY_OTHER;
            qrAppSecret = AppConstants.QR_APP_SECRET_OTHER;
        }
        GZQRLib.init(view.context(), qrAppId, qrAppKey, qrAppSecret, AppUserInfoUitl.getInstance().getMobile(), AppUserInfoUitl.getInstance().getUserId(), null, AppInfoUtils.isDefaultWorkSpace(view.context()) ? 1 : 0, new GZQRLib.OnGZQRLibListener() {
            @Override
            public void onResult(GZQRLibResult gzqrLibResult) {
                // Only code 10000 stores the id and reloads. Any other code leaves appUserId
                // empty, so the next loadPayList runs init again, and tells the view the error.
                if (gzqrLibResult.getCode() == 10000) {
                    appUserId = gzqrLibResult.getAppUserId();
                    AppUserInfoUitl.getInstance().guangZhouAppuserId = appUserId;
                    loadPayList();
                } else if (view != null) {
                    view.hideLoading();
                    view.onError(view.context().getString(com.app.shanghai.metro.R.string.gz_init_failed, gzqrLibResult.getCode()));
                }
            }
        });
    }

    /**
     * Posts the open request on an IO thread and handles the result on the main thread; the only
     * handler here is onSuccess, which continues to confirmPayType.
     */
    public void submitOpenRequest(String appUserId) {
        dataService.submitCityOpen(cityCode, appUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<commonRes>(view) {
                    @Override
                    protected void onSuccess(commonRes t) {
                        confirmPayType();
                    }

                });
    }

    /**
     * Sends appUserId and channel to GET_SIGN_PARAM. For channel "1" the response's "param" is
     * opened as a link; for channel "2" it becomes the pre_entrustweb_id of a WeChat
     * business-webview request with type 12. Other channels launch nothing and leave payType
     * unchanged.
     */
    public void requestSignParam(String channel) {
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", appUserId);
        params.put("channel", channel);
        String method = GzApi.GET_SIGN_PARAM;
        GzPresenter.with(view.context()).call(method, params, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onSuccess(APIResult apiResult) {
                super.onSuccess(apiResult);
                // Results that arrive after the view is detached are dropped, and payType is then
                // not recorded.
                if (view != null) {
                    Map data = GsonUtils.toMap(apiResult.getData());
                    if (data != null) {
                        String param = data.get("param").toString();
                        if ("1".equals(channel)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(param));
                            view.context().startActivity(intent);
                            payType = "metropay";
                        } else if ("2".equals(channel)) {
                            //调用微信
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(view.context(), "YOUR_WECHAT_APP_ID");
                            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                            req.businessType = 12;
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("pre_entrustweb_id", param);
                            req.queryInfo = hashMap;
                            wxApi.sendReq(req);
                            payType = "wechatmetropay";
                        }
                    } else {
                        // A null data map means no parameters came back, so the server message is
                        // shown instead.
                        view.showMsg(apiResult.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Queries GET_GZ_OPEN_STATUS with force "Y" for the stored appUserId. Only status "ACTIVE"
     * goes on to submitOpenRequest, any other status ends without feedback, and unparseable data
     * shows the server message.
     */
    public void checkOpenStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", appUserId);
        params.put("force", "Y");
        String method = GzApi.GET_GZ_OPEN_STATUS;
        GzPresenter.with(view.context()).call(method, params, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onSuccess(APIResult apiResult) {
                super.onSuccess(apiResult);
                GuangZhouOpenBean guangZhouOpenBean = JsonUtil.jsonToObject(apiResult.getData(), GuangZhouOpenBean.class);
                if (guangZhouOpenBean != null) {
                    if (StringUtils.equals(guangZhouOpenBean.status, "ACTIVE"))
                        submitOpenRequest(appUserId);
                } else {
                    view.showMsg(apiResult.getMessage());
                }
            }
        });
    }

    /**
     * Final step of opening: saves payType through DataService and reloads the list on success. If
     * no channel was launched in this presenter, payType is empty and the user is asked to choose
     * a payment method again; e.g. checkOpenStatus returning ACTIVE before any requestSignParam
     * ends here with that message.
     */
    public void confirmPayType() {
        if (view != null) {
            if (StringUtils.isEmpty(payType)) {
                view.showMsg("请重新选择支付方式");
                return;
            }
            dataService.updatePayType(payType, new ResultCallback<BaseResponse>(view) {
                @Override
                protected void onSuccess(BaseResponse body) {
                    loadPayList();
                }
            });
        }
    }

    /**
     * Requests the link stored under the key "H5_AGREEMENT_URL" and hands its "url" entry to
     * showAgreement.
     */
    public void fetchAgreementLink() {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "H5_AGREEMENT_URL");
        String method = GzApi.GET_HYPER_LINK;
        GzPresenter.with(view.context()).call(method, params, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onSuccess(APIResult apiResult) {
                super.onSuccess(apiResult);
                Map<String, String> data = JsonUtil.jsonToObject(apiResult.getData(), Map.class);
                if (view != null) {
                    if (data != null) {
                        // When there is no data, showAgreement still runs, with an empty url, so
                        // pendingRefresh is set either way.
                        view.showAgreement(data.get("url"));
                    } else {
                        view.showAgreement("");
                    }
                }
            }
        });
    }


    /**
     * Sends appUserId and channel to TERMINATE_CHANNEL. Every successful response reloads the
     * list, and code 20003 also shows the server message in a notice dialog before that reload.
     */
    public void terminateChannel(String channel) {
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", appUserId);
        params.put("channel", channel);
        String method = GzApi.TERMINATE_CHANNEL;
        GzPresenter.with(view.context()).call(method, params, new GzCallBack() {
            @Override
            public void onStart() {
                super.onStart();
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onSuccess(APIResult apiResult) {
                super.onSuccess(apiResult);
                if (apiResult.getCode() == 20003) {
                    if (view != null)
                        view.showNoticeDialog(apiResult.getMessage());
                }
                loadPayList();
            }
        });
    }
}
