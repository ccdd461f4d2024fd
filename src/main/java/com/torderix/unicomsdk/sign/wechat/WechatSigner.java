/*
 * Starts a WeChat mini program for signing. It registers the configured app id with the WeChat
 * open SDK and builds a launch request for the configured mini program. The string passed as the
 * order form is used as the page path. Availability is decided by passing a WeChat open SDK class
 * name to SignProviderDefaults.isAppInstalled.
 */
package com.torderix.unicomsdk.sign.wechat;

import android.app.Activity;
import android.content.Context;

import com.torderix.unicomsdk.config.SdkConfig;
import com.torderix.unicomsdk.sign.SignCallback;
import com.torderix.unicomsdk.sign.SignProvider;
import com.torderix.unicomsdk.sign.SignProviderDefaults;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatSigner implements SignProvider {

    @Override
    public Map<String, String> buildSignParams(JSONObject jsParams) {
        Map<String, String> signParams = new HashMap<>();

        // When a key is missing, getString throws and the later put is skipped, so the map may
        // hold only wechatAppId or nothing; the exception is printed, not rethrown.
        try {
            signParams.put("wechatAppId", jsParams.getString("wechatAppId"));
            signParams.put("wechatUniversalLink", jsParams.getString("wechatUniversalLink"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return signParams;
    }

    @Override
    public void launchPayPage(Context appContext, Activity hostActivity, String path, Map<String, String> params, SignCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(appContext, null);
        // The app id and mini program identity come from SdkConfig, not from params, so every
        // launch targets the same mini program.
        api.registerApp(SdkConfig.MiniProgramConfig.APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = SdkConfig.MiniProgramConfig.USER_NAME; // 填小程序原始id
        req.miniprogramType = SdkConfig.MiniProgramConfig.MINI_PROGRAM_TYPE;
        // path is the sign_form value passed on by SignPay, and it chooses the page opened inside
        // the mini program.
        req.path = path;

        api.sendReq(req);
    }

    @Override
    public boolean isSdkAvailable() {
        return isAppInstalled("com.tencent.mm.opensdk.openapi.IWXAPIEventHandler");
    }

    @Override
    public boolean isAppInstalled(String className) {
        return SignProviderDefaults.isAppInstalled(this, className);
    }
}
