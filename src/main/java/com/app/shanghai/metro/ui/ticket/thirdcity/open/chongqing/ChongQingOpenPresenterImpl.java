/*
 * Runs the Chongqing signing flow against DataService and reports back through the view.
 * checkSignStatus queries the account and, on errCode "9999", loads the pay channels for the view.
 * pay asks for sign parameters for the chosen channel code, hands them to Alipay or a WeChat mini
 * program, and records a method name in payMethod. queryPayResult later reloads the channels, and
 * when one has status "1" it calls confirmPayment with that recorded name. confirmPayment shows
 * success once the notify call succeeds.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.shanghai.metro.base.BaseSubscriber;
import com.app.shanghai.metro.base.ResultCallback;
import com.app.shanghai.metro.base.BaseResponse;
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

public class ChongQingOpenPresenterImpl
        extends ChongQingOpenContract.ChongQingOpenPresenter {

    private DataService dataService;
    /**
     * Fixed to the Chongqing city code; it is sent with both the account check and the sign
     * request.
     */
    private String cityCode = CityCode.CityCodeCq.getCityCode();
    /**
     * Method name recorded by the last successful sign reply: "unionmetropay", "metropay" or
     * "wechatmetropay" for codes "01", "02" and "03". It is null until then, and queryPayResult
     * sends whatever it holds.
     */
    private String payMethod;

    public ChongQingOpenPresenterImpl(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    void checkSignStatus() {
        // Loading is hidden again in both the success path and the error path of this request.
        view.showLoading();
        dataService.cqCheckAccount(cityCode
                , new BaseSubscriber(view) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        // The subscriber hands back a BaseResponse, which is cast here to
                        // commonRes; a reply of another type would throw ClassCastException.
                        commonRes response = (commonRes) baseResponse;
                        handleCommonResponse(response);
                    }

                    protected void handleCommonResponse(commonRes commonRes) {
                        view.hideLoading();
                        // Only "9999" leads on to the channel list; any other code shows the
                        // reply's errMsg and nothing loads.
                        if ("9999".equals(commonRes.errCode)) {
                            loadPayChannels();
                        } else {  //报错信息
                            view.showMsg(commonRes.errMsg);
                        }
                    }

                    @Override
                    protected void onError(String code, String message) {
                        view.hideLoading();
                        view.showMsg(message);
                    }
                });
    }

    @Override
    void loadPayChannels() {
        // This request shows no loading indicator and overrides no failure handler, so failures go
        // to the ResultCallback base class.
        dataService.getCqPayChannelList(new ResultCallback(view) {

            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                CQ_GetPayChannelList cqGetPayChannelList = (CQ_GetPayChannelList) baseResponse;
                handlePayChannels(cqGetPayChannelList);
            }

            protected void handlePayChannels(CQ_GetPayChannelList cqGetPayChannelList) {
                view.showPayChannels(cqGetPayChannelList.payList);
            }
        });

    }

    /**
     * 请求签约并跳转到所选的支付渠道
     */
    void pay(String payMethod) {
        String returnUrl = "metro://com.app.shanghai.metro.thirdopen";
        // Sent with the channel code, the city code and the return URL; the fourth argument is
        // always null.
        dataService.getPaySign(payMethod, cityCode, returnUrl,null,new BaseSubscriber(view) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        PaySignRsp response = (PaySignRsp) baseResponse;
                        handleSignResponse(response);
                    }

                    protected void handleSignResponse(PaySignRsp response) {
                        view.hideLoading();
                        // A non-"9999" reply shows its errMsg.
                        if (StringUtils.equals("9999", response.errCode)) {
                            // Code "01" only records its method name; no app is launched from this
                            // branch.
                            if (StringUtils.equals(payMethod, "01")) {
                               ChongQingOpenPresenterImpl.this.payMethod = "unionmetropay" ;
                            } else if (StringUtils.equals("02",payMethod)) {
                                // signParams is used as an Alipay URI here, and as the mini
                                // program path in the "03" branch.
                                openAlipay(response.signParams);//支付宝
                                ChongQingOpenPresenterImpl.this.payMethod = "metropay" ;
                            } else if (StringUtils.equals("03",payMethod)) {
                                final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
                                final String APP_ID = "YOUR_WECHAT_APP_ID";
                                IWXAPI api = WXAPIFactory.createWXAPI(view.context(), APP_ID);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = MINI_PROGRAM_ID;  //微信小程序原始id
                                req.path = response.signParams;
                                // miniprogramType 0 is used in the default workspace and 2
                                // otherwise; in the WeChat SDK these select the release and
                                // preview builds.
                                if (AppInfoUtils.isDefaultWorkSpace(view.context())) {
                                    req.miniprogramType = 0;
                                } else {
                                    req.miniprogramType = 2;
                                }
                                api.sendReq(req);
                                ChongQingOpenPresenterImpl.this.payMethod = "wechatmetropay" ;
                            }
                        } else {
                            view.showMsg(response.errMsg);
                        }
                    }

                    @Override
                    protected void onError(String code, String message) {
                        view.hideLoading();
                        view.showMsg(message);
                    }
                });
    }

    private boolean isAlipayInstalled() {
        boolean isAlipayInstalled = false;
        if (view != null) {
            PackageManager pm = view.context().getPackageManager();
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
            alipayIntent.setData(Uri.parse("alipays://"));
            List<ResolveInfo> list = pm.queryIntentActivities(alipayIntent,
                    PackageManager.GET_RESOLVED_FILTER);
            if (list != null && list.size() > 0) {  //判断是否装有支付宝客户端
                isAlipayInstalled = true;
            }
        }
        return isAlipayInstalled;
    }

    private void openAlipay(String signParams) {
        if (isAlipayInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("" + signParams));
            view.context().startActivity(intent);
        } else {
            // Without Alipay the user is only told to install it, and the caller still sets
            // payMethod to "metropay".
            view.showMsg("请先安装支付宝");
        }
    }


    /**
     * Called by the fragment after it returns from a payment app; it reuses the channel list
     * request instead of a separate status call.
     */
    public void queryPayResult(){
        dataService.getCqPayChannelList(new ResultCallback(view) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                CQ_GetPayChannelList cqGetPayChannelList = (CQ_GetPayChannelList) baseResponse;
                handlePayChannels(cqGetPayChannelList);
            }

            protected void handlePayChannels(CQ_GetPayChannelList cqGetPayChannelList) {
                List<ChannelPayDetail> payList = cqGetPayChannelList.payList;
                // A null list, or one with no channel in status "1", ends quietly, so the fragment
                // keeps polling on later visibility changes.
                if(payList!=null){
                    for (ChannelPayDetail payChannelDetail:payList){
                        // confirmPayment runs once, for the first channel with status "1", using
                        // the method from the last sign reply.
                        if(StringUtils.equals(payChannelDetail.status,"1")){
                            confirmPayment(payMethod);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 签约成功后通知后台确认签约，确认后显示开通成功
     * @param payMethod 签约的支付方式
     */
    public void confirmPayment(String payMethod) {
        // Success switches the fragment to its success layout; onFailure only defers to the base
        // handling.
        dataService.cqSignNotify(payMethod, new ResultCallback<BaseResponse>(view) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                view.showPaySuccess();
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }


}
