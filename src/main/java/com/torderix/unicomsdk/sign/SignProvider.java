/*
 * One implementation per pay app. buildSignParams turns the H5 page's JSON into a string map, the
 * same shape that launchPayPage takes as params, and launchPayPage needs both an app Context and
 * the host Activity.
 */
package com.torderix.unicomsdk.sign;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** A pay app that signs withholding: Alipay or WeChat (SignFactory makes them). */
public interface SignProvider {
    Map<String, String> buildSignParams(JSONObject jsParams);

    void launchPayPage(Context appContext, Activity hostActivity, String signForm, Map<String, String> params, SignCallback callback);

    /** Whether the pay app's SDK is in this app. */
    boolean isSdkAvailable();

    boolean isAppInstalled(String className);
}
