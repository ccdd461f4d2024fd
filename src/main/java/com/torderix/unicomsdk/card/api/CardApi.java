package com.torderix.unicomsdk.card.api;

import android.content.Context;

import com.torderix.go.core.SdkContext;
import com.torderix.go.core.account.AccountInfo;
import com.torderix.go.core.check.ValidationUtils;
import com.torderix.go.core.http.BaseRequest;
import com.torderix.go.core.http.RequestError;
import com.torderix.go.core.http.Response;
import com.torderix.go.go.network.BwtRequest;
import com.torderix.go.go.network.RequestManager;
import com.torderix.go.core.util.SignManager;
import com.torderix.go.core.util.SignUtil;
import com.torderix.go.core.util.net.NetworkChecker;
import com.torderix.unicomsdk.card.model.PreCheckResponse;
import com.torderix.unicomsdk.card.model.TripCheckResponse;

import java.util.HashMap;
import java.util.Map;

public class CardApi {

    private static Context getAppContext() {
        return SdkContext.getInstance().getContext();
    }

    public static void requestCardInfo(AccountInfo accountInfo,
                                       Response.Listener<PreCheckResponse> responseListener,
                                       Response.ErrorListener errorListener) {

        if (!NetworkChecker.isAvailable(getAppContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new RequestError());
            }

            return;
        }

        boolean cancelRequests = false;
        if (ValidationUtils.isEmpty(accountInfo) || ValidationUtils.isEmpty(accountInfo.getAppConfig())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new RequestError());
            }

            return;
        }

        String serviceId = "01";
        Map<String, String> headerParam = new HashMap<>();
        headerParam.put("user_id", accountInfo.getUserId());
        headerParam.put("user_type", String.valueOf(1));
        headerParam.put("service_id", serviceId);
        headerParam.put("card_id", accountInfo.getCardId());
        String payload = SignUtil.createSign(headerParam);
        Map<String, String> header = SignManager.getInstance().buildParams(payload, "", accountInfo);
        Map<String, String> param = header;
        param.put("appId", accountInfo.getUserId());
        param.put("accessAppId", accountInfo.getAppConfig().getAccessAppId());
        param.put("userId", accountInfo.getUserId());
        param.put("cardId", accountInfo.getCardId());
        param.put("cityId", "");

        BaseRequest<PreCheckResponse> request = BwtRequest.create(
                accountInfo.getUrl(UrlType.PRE_CHECK),
                PreCheckResponse.class,
                param,
                payload,
                responseListener,
                errorListener, cancelRequests, null);
        RequestManager.getInstance().with(getAppContext().getApplicationContext()).add(request);
    }

    public static void requestCardList(AccountInfo accountInfo,
                                       Response.Listener<TripCheckResponse> responseListener,
                                       Response.ErrorListener errorListener) {
        if (!NetworkChecker.isAvailable(getAppContext())) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new RequestError());
            }

            return;
        }

        String url = accountInfo.getUrl(UrlType.TRIP_CHECK);
        boolean cancelRequests = false;

        String serviceId = "01";
        Map<String, String> headerParam = new HashMap<>();
        headerParam.put("user_id", accountInfo.getUserId());
        headerParam.put("user_type", String.valueOf(1));
        headerParam.put("service_id", serviceId);
        headerParam.put("card_id", accountInfo.getCardId());
        String payload = SignUtil.createSign(headerParam);
        Map<String, String> header = SignManager.getInstance().buildParams(payload, "", accountInfo);

        Map<String, String> param = header;

        param.put("appId", accountInfo.getAppId());
        param.put("accessAppId", accountInfo.getAppConfig().getAccessAppId());
        param.put("userId", accountInfo.getUserId());
        param.put("cardId", accountInfo.getCardId());
        param.put("cityId", "");

        BaseRequest<TripCheckResponse> request = BwtRequest.create(url,
                TripCheckResponse.class,
                param,
                payload,
                responseListener,
                errorListener, cancelRequests, null);
        RequestManager.getInstance().with(getAppContext().getApplicationContext()).add(request);
    }
}
