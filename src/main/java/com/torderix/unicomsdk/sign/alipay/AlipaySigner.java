/*
 * Opens an Alipay signing link by giving the order string to the system as a browsable VIEW
 * intent. Availability is decided by passing the PayTask class name to
 * SignProviderDefaults.isAppInstalled. No extra parameters are built, so buildSignParams returns
 * null.
 */
package com.torderix.unicomsdk.sign.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torderix.unicomsdk.sign.SignCallback;
import com.torderix.unicomsdk.sign.SignProvider;
import com.torderix.unicomsdk.sign.SignProviderDefaults;
import com.torderix.unicomsdk.sign.SignResult;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AlipaySigner implements SignProvider {

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public Map<String, String> buildSignParams(JSONObject jsParams) {
        return null;
    }

    @Override
    public void launchPayPage(Context appContext, Activity hostActivity, String orderString, Map<String, String> params, SignCallback callback) {
        // 调用打开方式
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With the component and selector cleared, the target is resolved only from the URI
            // data and the browsable category.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setData(Uri.parse(orderString));
            appContext.startActivity(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(SignResult.FAILED, "请先安装支付宝");
            }

            e.printStackTrace();
        }
    }

    @Override
    public boolean isSdkAvailable() {
        return isAppInstalled("com.alipay.sdk.app.PayTask");
    }

    @Override
    public boolean isAppInstalled(String className) {
        return SignProviderDefaults.isAppInstalled(this, className);
    }
}
