/*
 * Drives the Chongqing pay channel list: it checks the account, loads channels, signs a new
 * channel, rescinds one, and confirms a sign once the list shows it opened. checkSignStatus must
 * get errCode "9999" before the list loads. signPayChannel starts the outside sign step for the
 * channel and records a payMethod string in shared state. checkSignResult later reloads the list
 * and, if any channel has status "1", passes that payMethod to confirmPayment, which reloads the
 * list for the view. Rescinding reloads the list whether it succeeds or fails.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.shanghai.metro.base.BaseResponse;
import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.output.CQ_GetPayChannelList;
import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.output.PaySignRsp;
import com.app.shanghai.metro.output.commonRes;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.utils.AppInfoUtils;
import com.app.shanghai.metro.utils.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class ChongQingPayListPresenter extends ChongQingPayListContract.Presenter {
    private DataService dataService;
    /**
     * Fixed to the Chongqing city code; it is sent with the account check and with each sign
     * request.
     */
    private String cityCode = CityCode.CityCodeCq.getCityCode();

    public ChongQingPayListPresenter(DataService dataService) {
        this.dataService = dataService;
    }

    void checkSignStatus() {
        // Loading is hidden on every outcome of the check, before any message is shown or the list
        // loads.
        view.showLoading();
        dataService.cqCheckAccount(cityCode, new BaseSubscriber<commonRes>(view) {
            @Override
            protected void onSuccess(commonRes res) {
                // Any other errCode, even in a successful response, counts as a failed check, and
                // its errMsg is shown.
                if ("9999".equals(res.errCode)) {
                    ChongQingPayListPresenter.this.view.hideLoading();
                    //刷新支付开通显示
                    loadPayChannels();
                } else {
                    ChongQingPayListPresenter.this.view.hideLoading();
                    ChongQingPayListPresenter.this.view.showMsg(res.errMsg);
                }
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                ChongQingPayListPresenter.this.view.hideLoading();
                ChongQingPayListPresenter.this.view.showMsg(errMsg);
            }
        });
    }

    void loadPayChannels() {
        // The list is shown as returned, without filtering, so every status gets its own row
        // label.
        dataService.getCqPayChannelList(new ResultCallback<CQ_GetPayChannelList>(view) {
            @Override
            protected void onSuccess(CQ_GetPayChannelList rsp) {
                ChongQingPayListPresenter.this.view.showPayChannels(rsp.payList);
            }
        });
    }

    void signPayChannel(final String payChannel) {
        // Sent to the sign request as its callback URL.
        final String callbackUrl = "metro://com.app.shanghai.metro.thirdopen";
        dataService.getPaySign(payChannel, cityCode, callbackUrl, null , new BaseSubscriber<PaySignRsp>(view) {
            @Override
            protected void onSuccess(PaySignRsp rsp) {
                ChongQingPayListPresenter.this.view.hideLoading();
                // Only errCode "9999" continues; another shows its errMsg. "01" just records the
                // method, "02" opens signParams through Alipay, and "03" opens a WeChat mini
                // program with signParams as its path.
                if (StringUtils.equals("9999", rsp.errCode)) {
                    if (StringUtils.equals(payChannel, "01")) {
                        payMethod = "unionmetropay";
                    } else if (StringUtils.equals("02", payChannel)) {
                        openPayUrl(rsp.signParams);
                        payMethod = "metropay";
                    } else if (StringUtils.equals("03", payChannel)) {
                        // A new WeChat API object is made from the view's context on each sign
                        // request.
                        IWXAPI api = WXAPIFactory.createWXAPI(ChongQingPayListPresenter.this.view.context(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = rsp.signParams;
                        // Default workspace builds open the release mini program; others open the
                        // preview one.
                        if (AppInfoUtils.isDefaultWorkSpace(ChongQingPayListPresenter.this.view.context())) {
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        } else {
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
                        }
                        // payMethod is recorded after sendReq, whatever sendReq returns.
                        api.sendReq(req);
                        payMethod = "wechatmetropay";
                    }
                } else {
                    ChongQingPayListPresenter.this.view.showMsg(rsp.errMsg);
                }
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                // On a failed request payMethod keeps its earlier value.
                ChongQingPayListPresenter.this.view.hideLoading();
                ChongQingPayListPresenter.this.view.showMsg(errMsg);
            }
        });
    }

    /**
     * Stays null until a sign request succeeds; checkSignResult passes it to confirmPayment.
     */
    private String payMethod;



    void rescindContract(final String payChannel, String contractNo) {
        // Both outcomes reload the list so each row shows its current status.
        dataService.cqRescindContract(payChannel, contractNo, new ResultCallback<BaseResponse>(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                //刷新支付开通显示
                loadPayChannels();
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                // The base failure handling runs before the reload.
                super.onFailure(errCode, errMsg);
                //刷新支付开通显示
                loadPayChannels();
            }
        });
    }


    void confirmPayment(final String payMethod) {
        // The method string is passed through unchanged, null included.
        dataService.cqSignNotify(payMethod, new ResultCallback<BaseResponse>(view) {
            @Override
            protected void onSuccess(BaseResponse response) {
                //刷新支付开通显示
                loadPayChannels();
            }

            @Override
            protected void onFailure(String errCode, String errMsg) {
                // Failure only reports the error through showError and does not reload the list.
                super.showError(errCode, errMsg);
            }
        });
    }


    private boolean isAlipayInstalled() {
        boolean flag = false;
        if (view != null) {
            PackageManager pm = view.context().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("alipays://");
            intent.setData(uri);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (list != null && list.size() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    private void openPayUrl(String mobileUrl) {
        if (isAlipayInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Appending "" turns a null URL into the text "null" rather than passing null to
            // Uri.parse.
            intent.setData(Uri.parse(mobileUrl + ""));
            view.context().startActivity(intent);
        } else {
            // Without a handler the user is asked to install Alipay, and no activity starts.
            view.showMsg("请先安装支付宝");
        }
    }



    // 回到页面后检查是否开通成功
    public void checkSignResult() {
        // Sends one cqSignNotify, once a channel is reported with status "1", with the last
        // recorded payMethod.
        dataService.getCqPayChannelList(new ResultCallback<CQ_GetPayChannelList>(view) {
            @Override
            protected void onSuccess(CQ_GetPayChannelList rsp) {
                List<ChannelPayDetail> payList= rsp.payList;
                // A null list sends nothing. Any opened channel counts, not only the one just
                // signed, so an earlier opened channel also triggers confirmPayment.
                if (payList != null) {
                    for (ChannelPayDetail detail:payList) {
                        if (StringUtils.equals(detail.status,"1")) {
                            confirmPayment(payMethod);
                            break;
                        }
                    }
                }
            }
        });
    }
}
