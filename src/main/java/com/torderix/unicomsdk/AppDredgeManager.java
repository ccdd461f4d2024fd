/*
 * Holds one manager that links SDK requests to handlers supplied by the host app. authorizeAndRun
 * asks SdkUtils for session auth, but only once SdkConfig holds an app-auth listener. appDredge
 * hands an opening request to the OnAppDredgeCallBack stored by setDredgeCallBack. It then turns
 * that handler's success flag into onSuccess or onFail on the caller's callback. That stored
 * handler is the manager's only state, so it has to be set before appDredge is called.
 */
package com.torderix.unicomsdk;

import android.support.annotation.NonNull;

import com.torderix.go.go.SdkConfig;
import com.torderix.go.go.callback.SessionAuthCallback;
import com.torderix.go.go.datastore.ErrorCode;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.util.SdkUtils;
import com.torderix.unicomsdk.yisdkinterface.DredgeBackListener;
import com.torderix.unicomsdk.yisdkinterface.OnAppDredgeCallBack;
import com.torderix.unicomsdk.yisdkinterface.OnOpenUserCallBack;

public class AppDredgeManager {

    private AppDredgeManager() {
    }

    public static AppDredgeManager getInstance() {
        // SingletonHolder is initialised on first access, so the first getInstance call builds the
        // instance and later calls reuse it.
        return AppDredgeManager.SingletonHolder.instance;
    }

    // 外部提供的用户开通
    private OnAppDredgeCallBack dredgeCallBack;

    /**
     * 先检查授权状态
     */
    public void authorizeAndRun(AccountInfo accountInfo, @NonNull final SessionAuthCallback callback, String requestId) {

        Object appAuthListener = SdkConfig.getInstance().getAppAuthListener();
        // With no app-auth listener in SdkConfig this fails at once with SESSIONAUTH_FAIL, and
        // no session auth is asked for.
        if (appAuthListener == null) {
            callback.onFail(ErrorCode.SESSIONAUTH_FAIL.getCode(), "授权失败");
            return;
        }
        // Both outcomes of sessionAuth are relayed to the caller's callback unchanged, and
        // requestId is passed through as given.
        SdkUtils.sessionAuth(accountInfo, callback::onSuccess, (errorCode, errorMessage) -> {
            callback.onFail(errorCode, errorMessage);
        }, requestId);
    }

    /**
     * 开通接口，转发给外部注册的开通回调处理
     */
    public void appDredge(String userId, String bwAppId, @NonNull final OnOpenUserCallBack callBack) {
        // Without a registered handler the caller gets code "9999" straight away, and nothing
        // reaches the host app.
        if (dredgeCallBack == null) {
            callBack.onFail("9999", "开通监听器未注册");
        } else {
            // This goes through getInstance, which returns this same object, so the handler here
            // is the one just checked. The userId handed back to onResult is not used. A true flag
            // leads to onSuccess, and false leads to onFail with the handler's own code and
            // message.
            AppDredgeManager.getInstance().getDredgeCallBack().onAppDredge(userId, bwAppId, new DredgeBackListener() {
                @Override
                public void onResult(String userId, boolean success, String code, String message) {
                    if (success) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFail(code, message);
                    }
                }
            });
        }
    }

    /** The host app's opening handler, that appDredge hands requests to. */
    public void setDredgeCallBack(OnAppDredgeCallBack dredgeCallBack) {
        this.dredgeCallBack = dredgeCallBack;
    }

    public OnAppDredgeCallBack getDredgeCallBack() {
        return dredgeCallBack;
    }

    private static class SingletonHolder {
        static AppDredgeManager instance = new AppDredgeManager();
    }

}
