package com.torderix.go.go.auth;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torderix.go.go.AppHolder;
import com.torderix.go.go.callback.AuthCallback;
import com.torderix.go.go.callback.AuthListener;
import com.torderix.go.go.chain.function.Notifier;
import com.torderix.go.go.datastore.SdkError;
import com.android.volley.VolleyError;
import com.torderix.go.go.ride.RideCodeApi;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.AuthInfo;
import com.torderix.go.go.model.SessionAuthResponse;
import com.torderix.go.go.network.ApiException;
import com.torderix.go.go.sdk.go.SdkInfo;
import com.torderix.go.go.util.AppUtils;
import com.torderix.go.go.util.CheckUtil;
import com.torderix.go.go.util.result.Result;

public class SessionAuthManager {

    public static String getSdkVersion() {
        return SdkInfo.getVersion();
    }

    /**
     * @param account : 账户信息
     * @param randomKey : 随机生成的key
     * @param callback : 返回回调，返回授权结果
     */
    synchronized public static void authorizeQrCode(final AccountInfo account, String randomKey,  @NonNull final AuthCallback callback) {

        // notifyCallback tolerates a null callback despite @NonNull.
        Notifier<Boolean,String,String> notifier = (state, code, message) -> notifyCallback(callback, state, code, message);

        if (!AuthSaver.checkSdkAuthStatus(account)) {
            SdkError sdkError = SdkError.of("QR_AUTH_SESSION_INVALIDATE");
            notifier.accept(false, sdkError.getCode(), sdkError.getMessage());
            return;
        }
        // 处理请求发码授权的请求
        QrCodeAuthManager.getInstance().requestQrCodeAuth(account, randomKey,  callback);
    }

    private static void notifyCallback(AuthCallback callback,Boolean ok,
                                       String code,String msg){
        if(null != callback){callback.onResult(ok,code,msg);}
    }

    /**
     * @param listener  ：回调(成功和错误)
     * @param account   ：账户信息
     * @param response ：返回的结果
     */
    private static void handleSessionAuthResult(final AuthListener listener,
                                                final AccountInfo account, String randomKey, long currentTimeMillis, SessionAuthResponse response) {

        if (response == null){
            SdkError sdkError =SdkError.of("PLATFORM_RESPONSE_SESSIONAUTH_RESULT_ISNULL");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }

        if(response.isSuccess()){
            Result<Boolean, String> saveResult = AuthSaver.saveSdkAuth(account, randomKey, currentTimeMillis, response.getData());

            if(saveResult.success) {
                listener.onSuccess();
                return;
            }else {
                // 通知用户数据保存异常
                AppUtils.debug("saveSessionAuth result: "+ saveResult.message);
                // A save failure is reported under this code, not the server's.
                SdkError sdkError =SdkError.of("SESSION_AUTH_RESULT_VERIFY_FAILED");
                listener.onFail(sdkError.getCode(), sdkError.getMessage());
                return;
            }

        }else {

            listener.onFail(response.getCode(), response.getMessage());
            return;
        }
    }

    private static void handleSessionError(final AuthListener listener, VolleyError throwable) {
        AppUtils.debug("var1:" + throwable.toString() +throwable.getMessage());
        // Server errors pass the ApiException code and description through. Any other throwable
        // maps to SESSION_AUTH_THROWABLE_ERROR.
        if (throwable instanceof ApiException) {
            final ApiException apiException = ((ApiException) throwable);
            handleSessionFailure(listener, apiException);
        } else {
            SdkError sdkError =SdkError.of("SESSION_AUTH_THROWABLE_ERROR");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }
    }

    private static void handleSessionFailure(AuthListener listener, ApiException apiException) {
        if (null != listener) {
            listener.onFail(apiException.getCode(), apiException.getDescription());
        }
    }

    /**
     * @param authInfo  授权令牌
     * @param signature : 应用对授权令牌的签名
     * @param signType : 签名方式
     * @param account   : 账户信息
     * @param randomKey : 随机生成的key
     * @param listener  ：回调信息
     */
    public synchronized static void requestSessionAuth(String authInfo, String signature, String signType, final AccountInfo account, String randomKey,
                                                       @NonNull final AuthListener listener) {
        if (TextUtils.isEmpty(authInfo) || TextUtils.isEmpty(signature)|| TextUtils.isEmpty(signType)) {
            SdkError sdkError =SdkError.of("SESSION_AUTH_PARAMETER_IS_EMPTY");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }
        final AuthInfo parsedAuthInfo =AppUtils.parseAuthInfo(authInfo);

        if (parsedAuthInfo == null) {
            SdkError sdkError =SdkError.of("SESSION_AUTH_AUTHSTRIFO_IS_NULL");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }
        final String authUserId=parsedAuthInfo.getUserId();

        if (TextUtils.isEmpty(randomKey) || TextUtils.isEmpty(authUserId)) {

            SdkError sdkError =SdkError.of("SESSION_AUTH_RANDOM_IS_NULL");
            listener.onFail(sdkError.getCode(), sdkError.getMessage());
            return;
        }

        // 校验authInfo中的userId与账户的userId是否一致
        if(!CheckUtil.isSame(account.getUserId(),authUserId)){
            listener.onFail(SdkError.USERID_INCONFORMITY.getCode(), SdkError.USERID_INCONFORMITY.getMessage());
            return;
        }

        // Taken before the request is sent. Durations are later computed from this request-start
        // time.
        final long currentTimeMillis = System.currentTimeMillis();

        RideCodeApi.requestSessionAuth(authInfo, signature, signType, account, randomKey, (SessionAuthResponse response) -> {

            handleSessionAuthResult(listener, account,  randomKey, currentTimeMillis, response);

        }, (VolleyError throwable) -> {

            handleSessionError(listener, throwable);
        });

    }

    /**
     * 处理服务器返回的特殊错误码
     *
     * @param errorCode 服务器返回的错误码
     * @return 是否因errorCode执行清理
     */
    public static final boolean handleErrorCode(String errorCode) {
        // 特殊错码错误处理
        boolean hasHandleErrorCode = false;
        switch (String.valueOf(errorCode)) {
            case "0002":
            case "0003":
                AppUtils.debug(String.format("XXXXX receive errorCode from server,[errorCode: %s] do clear local all cache !!!!!!", errorCode));
                AppHolder.getInstance().clearCache();
                hasHandleErrorCode = true;
                break;
            case "1001":
                break;
            case "0001":
                break;
        }
        return hasHandleErrorCode;
    }

}
