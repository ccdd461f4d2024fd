/*
 * Public entry point of the SDK, passing most work to SdkCore. getQRCode runs three stages on a
 * TaskChain: basic parameter checks, then PreValidateHandler's auth, pre-check and trip-check,
 * then a QR data request whose result is drawn as a bitmap. A stage moves on by calling runNext,
 * and it ends the chain by passing an error code and message to the caller's callback. loadPage
 * checks the user map and opens BwtYXHybirdActivity on the trip list page.
 * registerOnAppAuthCallBack adapts the host's auth callback to SdkCore's listener, and qrCodeSize
 * is read when the bitmap is made.
 */
package com.torderix.unicomsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.torderix.go.go.SdkConfig;
import com.torderix.go.go.SdkCore;
import com.torderix.go.go.callback.AppAuthListener;
import com.torderix.go.go.callback.AuthApply;
import com.torderix.go.go.callback.QrCodeCallback;
import com.torderix.go.go.chain.TaskChain;
import com.torderix.go.go.datastore.ErrorCode;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeData;
import com.torderix.go.go.params.ParamValidator;
import com.torderix.go.go.SdkContext;
import com.torderix.go.go.util.SdkUtils;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.qrcode.QrCodeUtils;
import com.torderix.unicomsdk.precheck.PreValidateHandler;
import com.torderix.unicomsdk.jsbridge.view.BwtYXHybirdActivity;
import com.torderix.unicomsdk.yientity.IQrCodeResult;
import com.torderix.unicomsdk.yisdkinterface.OnGetQrCodeImageCallBack;
import com.torderix.unicomsdk.yisdkinterface.OnUnicomAppAuthCallBack;
import com.torderix.unicomsdk.yisdkinterface.OnUnicomAuthApplyCallBack;

import java.util.Map;

public class BwtUnicomSDK {

    /**
     * Default QR code size, in dp. It is scaled by the display density when the code is rendered.
     */
    private int qrCodeSize = 43;

    private static BwtUnicomSDK instance;

    /**
     * 设置二维码尺寸.
     *
     * @param qrCodeSize the qr code size
     */
    public void setQRCodeSize(int qrCodeSize) {
        // Zero or negative sizes are ignored, so the previous value stays in place (43 until a
        // valid size is set).
        if (qrCodeSize > 0) {
            this.qrCodeSize = qrCodeSize;
        }
    }

    /**
     * 单例
     */
    public static BwtUnicomSDK getInstance() {
        // The instance is created lazily on the first call and returned again on later calls.
        if (null == instance) {
            instance = new BwtUnicomSDK();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        SdkCore.getInstance().init(context);
    }

    /**
     * 清除缓存的数据
     */
    public void clearCache() {
        SdkCore.getInstance().clearCache();
    }

    /**
     * 获取二维码
     *
     * @param usrInfoMap     ：用户信息的参数Map
     * @param qrCodeCallBack ：二维码回调接口
     */
    public void getQRCode(final Map<String, String> usrInfoMap, final OnGetQrCodeImageCallBack qrCodeCallBack) {
        // Nothing happens until run(). A later stage starts only when the one before it calls
        // chain.runNext: checkParams does so directly, and preValidate does it through
        // startRequest. A failing stage calls qrCodeCallBack.onFail instead, so the stages after
        // it never run.
        new TaskChain(chain -> checkParams(usrInfoMap, qrCodeCallBack, chain))
                .chain(chain -> preValidate(usrInfoMap, qrCodeCallBack, chain))
                .chain(chain -> requestQrCode(qrCodeCallBack, usrInfoMap, chain)).run();

    }

    /**
     * 打开行程列表页面
     */
    public synchronized void loadPage(Activity activity, final Map<String, String> usrInfo) {

        // This method has no callback, so a null activity or missing keys are reported by throwing
        // IllegalArgumentException.
        if (null == activity) {
            throw new IllegalArgumentException("activity is null");
        }

        // 校验参数
        String ret = ParamValidator.getInstance().findMissingAllKeys(usrInfo);
        // A non-empty result from findMissingAllKeys means keys are missing, and that text becomes
        // the exception message.
        if (!CheckUtil.isEmpty(ret)) {
            throw new IllegalArgumentException(ret);
        }

        AccountInfo accountInfo = ParamValidator.getInstance().buildInfo(usrInfo);
        String targetUrl = accountInfo.buildUrl("/api_h5/unicom/#/travelList");
        if (SdkConfig.getInstance().isDebug()) {
            targetUrl = CheckUtil.concat(targetUrl, "?debug=1");
        }
        // The account reaches the activity through a static setter that is called before the
        // activity starts, while the page address travels as the "url" extra.
        BwtYXHybirdActivity.setAccountInfo(accountInfo);
        Intent intent = new Intent(activity, BwtYXHybirdActivity.class);
        intent.putExtra("url", targetUrl);
        activity.startActivity(intent);

    }

    /**
     * 注册授权监听器
     */
    public void registerOnAppAuthCallBack(@NonNull final OnUnicomAppAuthCallBack listenerCallBack) {

        // The host's callback gets a wrapper instead of the SDK's AuthApply. When the host calls
        // needAuthCallBack, the wrapper forwards authStr, signature and signType to authApply.authorize.
        SdkCore.getInstance().registerAppAuthListener(new AppAuthListener() {
            @Override
            public void onAppAuth(String signInfo, String authType, String serviceCode, String userId, String cityCode, final AuthApply authApply) {

                OnUnicomAuthApplyCallBack onAuthApplyListener = new OnUnicomAuthApplyCallBack() {
                    @Override
                    public void needAuthCallBack(String authStr, String signature, String signType) {
                        authApply.authorize(authStr, signature, signType);

                    }
                };
                listenerCallBack.onAppAuth(signInfo, authType, serviceCode, userId, cityCode, onAuthApplyListener);
            }
        });

    }

    /**
     * 设置调试模式
     */
    public void setDebug(boolean debug) {
        SdkCore.getInstance().setDebug(debug);
    }


    /**
     * This is the continuation PreValidateHandler runs after all its checks pass, and it advances
     * the chain to requestQrCode.
     */
    private static void startRequest(TaskChain chain) {
        chain.runNext();
    }

    private void requestQrCode(final OnGetQrCodeImageCallBack qrCodeCallBack, Map usrInfo, TaskChain chain) {
        QrCodeCallback callback = new QrCodeCallback() {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                qrCodeCallBack.onFail(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(final QrCodeData qrCodeData) {
                Context context = SdkContext.getInstance().getContext();
                // The pixel size is qrCodeSize times the display density, truncated to int. For
                // example, the default 43 at density 3.0 gives 129 px, and at density 2.75 it
                // gives 118.25, which becomes 118.
                Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(context, qrCodeData, (int) (qrCodeSize * context.getResources().getDisplayMetrics().density));
                // If no bitmap could be created, the caller gets the CREATE_OFFLINECODE_FAIL code
                // and message instead of a result.
                if (null != qrCodeBitmap) {
                    IQrCodeResult yiQrCodeResult = new IQrCodeResult(qrCodeData);
                    yiQrCodeResult.setBitmap(qrCodeBitmap);
                    qrCodeCallBack.onSuccess(yiQrCodeResult);
                } else {
                    qrCodeCallBack.onFail(ErrorCode.CREATE_OFFLINECODE_FAIL.getCode(), ErrorCode.CREATE_OFFLINECODE_FAIL.getMessage());
                }
            }
        };

        // As the last stage this never calls runNext. It builds its own AccountInfo from the map,
        // separate from the one preValidate built.
        SdkCore.getInstance().requestQrCodeData(ParamValidator.getInstance().buildInfo(usrInfo), callback);
    }

    private static void preValidate(Map usrInfo, OnGetQrCodeImageCallBack qrCodeCallBack, TaskChain chain) {
        // The failure code and message from PreValidateHandler go straight to the caller's
        // callback.
        AccountInfo accountInfo = ParamValidator.getInstance().buildInfo(usrInfo);
        PreValidateHandler.validate(accountInfo, () -> startRequest(chain), (errorCode, errorMessage) -> qrCodeCallBack.onFail(errorCode, errorMessage));
    }

    private void checkParams(Map usrInfo, OnGetQrCodeImageCallBack qrCodeCallBack, TaskChain chain) {
        // On a validation error the caller gets PARAMETER_ERROR's code with the validator's own
        // message, and the same pair is logged first.
        ParamValidator.getInstance().validateBasic(usrInfo, new ParamValidator.Callback() {
            @Override
            public void onSuccess() {
                chain.runNext();
            }

            @Override
            public void onError(String message) {
                SdkUtils.log(null, "entrance getQrCode " + ErrorCode.PARAMETER_ERROR.getCode() + " " + message);
                qrCodeCallBack.onFail(ErrorCode.PARAMETER_ERROR.getCode(), message);
            }
        });
    }

}
