/*
 * Fetches the city list for one user through CityManager and returns the result through the
 * caller's ResultCallback. Before fetching, it checks that the SDK is initialised and that userId
 * is non-empty, then resets UserStore to that user. If the user's session is not authorized, it
 * first requests session auth through RideCodeCore; on success it re-enters fetchCityList from the
 * top with the same tag. One tag per public call is threaded through every log line, including
 * those written after the retry, so a whole request can be followed in the log.
 */
package com.torderix.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torderix.sdk.core.callback.ResultCallback;
import com.torderix.sdk.core.callback.SyncCallback;
import com.torderix.sdk.core.common.function.BiCallback;
import com.torderix.sdk.core.data.ErrorCode;
import com.torderix.sdk.core.data.UserStore;
import com.torderix.sdk.core.manager.AuthChecker;
import com.torderix.sdk.core.manager.CityManager;
import com.torderix.sdk.core.manager.SdkState;
import com.torderix.util.CountedFallback;
import com.torderix.util.Logger;
import com.torderix.util.RideCodeCore;

import java.util.List;

public class CityController {

  /**
   * Holds the one instance handed out by getInstance, created on the first call.
   */
  private static CityController instance;

  public static CityController getInstance() {
    if (instance == null) {
      instance = new CityController();
    }
    return instance;
  }

  /**
   * Package-visible wrapper over log, so the anonymous CityManager callback below writes with the
   * same prefix.
   */
  static void logCity(String msg) {
    log(msg);
  }

  private static void log(String msg) {
    Logger.i("ControllerCity: " + msg);
  }

  /**
   * 获取城市列表
   */
  public void getCityList(String userId, @NonNull SyncCallback syncCallback,
                          @NonNull ResultCallback callback) {
    // The tag joins the method name and SdkState.nextSequence(); for example, a sequence of 7
    // gives "getCityList-7". The tag is created only here, and the re-entry after session auth
    // reuses it rather than making a new one.
    String tag = new StringBuffer("getCityList-").append(SdkState.nextSequence()).toString();
    log(String.format(">>> getCityList. <TAG:%s> ", tag));
    fetchCityList(userId, syncCallback, callback, tag);
  }

  /**
   * 获取城市列表
   */
  private void fetchCityList(String userId, @NonNull SyncCallback syncCallback,
                             @NonNull ResultCallback callback,
                             String tag) {
    log(String.format("----- getCityList. <TAG:%s> param: [userId:%s]", tag, userId));
    // Checks run in a fixed order: SDK initialisation first, then userId. Each failure reports
    // through callback.onError exactly once and stops.
    if (!SdkState.isInitialized()) {
      ErrorCode ec = ErrorCode.INIT_FAIL;
      log(String
              .format("<<< getCityList >_<|||. <TAG:%s> fail, errorCode:%s , reason:%s", tag, ec.getCode(), ec.getMessage()));
      callback.onError(ec.getCode(), ec.getMessage());
      return;
    }
    if (TextUtils.isEmpty(userId)) {
      ErrorCode ec = ErrorCode.PARAMETER_ERROR;
      log(String
              .format("<<< getCityList >_<|||. <TAG:%s> fail, errorCode:%s , reason:%s", tag, ec.getCode(), ec.getMessage()));
      callback.onError(ec.getCode(), ec.getMessage());
      return;
    }
    // The store is cleared before the new user id is written, so values kept from an earlier user
    // do not carry into this request. This also runs again on each re-entry after session auth.
    UserStore.clear();
    UserStore.setUserId(userId);

    // Without an authorized session, the fetch is handed to session auth and this call returns at
    // once. The caller then hears back only from the auth success path (a new fetch) or the auth
    // failure path.
    boolean isSessionAuthed = AuthChecker.isSessionAuthorized(userId);
    if (!isSessionAuthed) {
      log(
              String.format("~~~~~ getCityList. <TAG:%s> forSessionAuth...", tag));
      // An empty cityId is passed because a city list request has no city yet.
      sessionAuthForGetCity(userId, "", tag, syncCallback, callback);
      return;
    }
    log(
            String.format("~~~~~ getCityList. <TAG:%s> SessionAuth... pass...", tag));
    // CityManager's result is forwarded to the caller unchanged: the same error code and message
    // on failure, and the same list on success.
    CityManager.getInstance().getCityList(userId, tag, new ResultCallback() {
      @Override
      public void onError(String errorCode, String errorMsg) {
        logCity(String.format("<<< getCityList >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", tag, errorCode, errorMsg));
        callback.onError(errorCode, errorMsg);
      }

      @Override
      public void onSuccess(List<Object> list) {
        logCity(String.format("<<< getCityList ^_^. <TAG:%s> ...", tag));
        callback.onSuccess(list);
      }
    });
  }

  /**
   * session 授权
   */
  private void sessionAuthForGetCity(String userId, String cityId, String tag,
                                     @NonNull SyncCallback syncCallback,
                                     @NonNull ResultCallback callback) {
    log(
            String.format("----- sessionAuthForGetCity. <TAG:%s> param: [cityId:%s]", tag, cityId));

    // On auth success, fetchCityList runs again from the top with the same tag, so the init and
    // userId checks and the session check are all repeated.
    Runnable getDataRunnable = () -> onSessionAuthForCitySuccess(tag, userId, syncCallback, callback);

    BiCallback<String, String> failCallback = (errorCode, errorMsg) -> onSessionAuthForCityFailed(
            tag, callback, errorCode, errorMsg);

    // The auth request is installed as the CountedFallback's fallback and started at once by
    // runFallback. RideCodeCore receives the wrapPair result rather than failCallback itself.
    CountedFallback cf = new CountedFallback(0);
    BiCallback cFailCallback = cf.wrapPair(failCallback);
    cf.setFallback(
            () -> performSessionAuthForCity(tag, userId, cityId, syncCallback, getDataRunnable,
                    cFailCallback)).runFallback();
  }

  /**
   * Only userId and cityId describe the request. getDataRunnable is what RideCodeCore is handed
   * for success, and cFailCallback for failure.
   */
  private static void performSessionAuthForCity(String tag, String userId, String cityId,
                                                SyncCallback syncCallback,
                                                Runnable getDataRunnable, BiCallback cFailCallback) {
    log(String.format("~~~~~ sessionAuthForGetCity. <TAG:%s> do...", tag));
    RideCodeCore.requestSessionAuth(userId, cityId, syncCallback, getDataRunnable, cFailCallback,
            tag);
  }

  private void onSessionAuthForCitySuccess(String tag, String userId,
                                           @NonNull SyncCallback syncCallback,
                                           @NonNull ResultCallback callback) {
    log(String.format("~~~~~ sessionAuthForGetCity. <TAG:%s> Success...", tag));
    fetchCityList(userId, syncCallback, callback, tag);
  }

  /**
   * The caller always gets RULE_FAIL with a fixed message. The code and message from the auth step
   * appear only in the log.
   */
  private static void onSessionAuthForCityFailed(String tag, @NonNull ResultCallback callback,
                                                 String errorCode,
                                                String errorMsg) {
    log(
            String.format("~~~~~ sessionAuthForGetCity. <TAG:%s> Failed... result [errorCode:%s, desc:%s]", tag, errorCode, errorMsg));
    log(String.format("<<< getCityList >_<|||. <TAG:%s> onError failed, value:[errorCode:%s ,errorMsg:%s]", tag, errorCode, errorMsg));
    callback.onError(ErrorCode.RULE_FAIL.getCode(), "授权失败");
  }

}
