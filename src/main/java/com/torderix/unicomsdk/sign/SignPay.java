/*
 * Handles a signing request from the JS bridge. It checks the parameters, picks a signer by
 * signType, confirms that the signer's SDK is present, and then launches the signer's page. The
 * callback it passes turns a SignResult into a cashier error code for the JS side. Each early
 * failure reports a fixed code through jsCallback and stops.
 */
package com.torderix.unicomsdk.sign;

import android.webkit.WebView;

import com.torderix.go.go.util.CheckUtil;
import com.torderix.unicomsdk.jsbridge.JsBridgeHost;
import com.torderix.unicomsdk.jsbridge.callback.JsBridgeCallback;
import com.torderix.unicomsdk.sign.wechat.WechatSigner;

import org.json.JSONException;
import org.json.JSONObject;

public class SignPay {
    private static SignCallback callback;

    public final static void signPay(JsBridgeHost jsHost, WebView target, JSONObject jsParams, final JsBridgeCallback jsCallback) throws JSONException {
        if (CheckUtil.isEmpty(jsParams)) {
            jsCallback.onError("BWT_CASHIER_2000", "输入参数错误");
            return;
        }

        // getString throws JSONException when either key is missing; the exception leaves signPay
        // instead of reaching jsCallback.
        String signType = jsParams.getString("signType");
        String signForm = jsParams.getString("sign_form");

        SignProvider signer = SignFactory.createSigner(signType);
        // An unknown signType gets null from SignFactory and is reported as BWT_CASHIER_2001.
        if (CheckUtil.isEmpty(signer)) {
            jsCallback.onError("BWT_CASHIER_2001", "不支持的签约方式");
            return;
        }

        if (!signer.isSdkAvailable()) {
            // 未集成对应的支付SDK
            jsCallback.onError("BWT_CASHIER_2011", "支付SDK未集成");
            return;
        }

        SignCallback signCallback = new SignCallback() {
            @Override
            public void onResult(SignResult result, String message) {
                String code = "BWT_CASHIER_2999";
                // Every result is passed to onError: user cancel, failure and bad parameters share
                // BWT_CASHIER_2000, a key error gives 2011, a missing app gives 2012, and any
                // value not listed gives 2999.
                switch (result) {
                    case APP_NOT_INSTALLED:
                        code = "BWT_CASHIER_2012";
                        break;
                    case KEY_ERROR:
                        code = "BWT_CASHIER_2011";
                        break;
                    case USER_CANCEL:
                        code = "BWT_CASHIER_2000";
                        break;
                    case FAILED:
                        code = "BWT_CASHIER_2000";
                        break;
                    case PARAMS_ERROR:
                        code = "BWT_CASHIER_2000";
                        break;
                    default:
                        code = "BWT_CASHIER_2999";
                        break;
                }

                jsCallback.onError(code, message);
            }
        };

        // Only a WeChat request stores its callback in the static field, and each new WeChat
        // request replaces the one stored before.
        if (signer instanceof WechatSigner) {
            callback = signCallback;
        }

        // The host activity serves as both the context and the activity; buildSignParams runs
        // here, so for WeChat it may return a partial or empty map.
        signer.launchPayPage(jsHost.getActivity(),
                jsHost.getActivity(),
                signForm,
                signer.buildSignParams(jsParams),
                signCallback);
    }
}
