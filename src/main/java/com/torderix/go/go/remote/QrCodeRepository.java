/*
 * Asks the ride-code server for an online code and maps the reply to a QrCodeInfo. The call
 * finishes through exactly one of the two callbacks.
 */
package com.torderix.go.go.remote;

import com.torderix.go.go.chain.function.BiCallback;
import com.torderix.go.go.chain.function.Callback;
import com.torderix.go.go.model.AccountInfo;
import com.torderix.go.go.model.QrCodeInfo;
import com.torderix.go.go.model.QrCodeParams;
import com.torderix.go.go.ride.ApiPaths;
import com.torderix.go.go.ride.RideCodeApi;

/** Codes the server makes: the online ride code of the params' city. */
public class QrCodeRepository {
    private static final QrCodeRepository INSTANCE = new QrCodeRepository();

    public static QrCodeRepository getInstance() {
        return INSTANCE;
    }

    public void requestQrCode(String appId, String userId, String token, QrCodeParams params,
                              Callback<QrCodeInfo> onSuccess, BiCallback<String, String> onError) {
        // The account sent to RideCodeApi is built only from appId, userId, the params' city code
        // and ApiPaths.host().
        AccountInfo account = new AccountInfo();
        account.setAppId(appId);
        account.setUserId(userId);
        account.setCityId(params.getCityCode());
        account.setUrl(ApiPaths.host());
        RideCodeApi.getRideQrCode(account, response -> {
            // A reply marked as failed, or one with no data, goes to onError with the server's own
            // code and message.
            if (!response.isSuccess() || response.getData() == null) {
                onError.accept(response.getCode(), response.getMsg());
                return;
            }
            QrCodeInfo info = new QrCodeInfo();
            info.setQrcodeFormat(response.getData().getQrcodeFormat());
            info.setQrcodeData(response.getData().getQrcodeData());
            info.setExpiresIn(response.getData().getExpiresIn());
            onSuccess.accept(info);
        }, error -> onError.accept("9999", String.valueOf(error.getMessage())));
    }
}
