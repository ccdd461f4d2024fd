/*
 * Fetches a card's online ride code: it builds the card parameters and delegates to the
 * lower-level RideCodeApi with the account AppConfig builds, converting that API's errors into
 * this package's exception types.
 */
package com.torderix.ridecode.sdk.api;

import com.android.volley.Response;
import com.torderix.go.go.network.ApiException;
import com.torderix.ridecode.sdk.model.RideQrCodeResponse;
import com.torderix.ridecode.sdk.net.NetException;
import com.torderix.ridecode.sdk.server.ServerException;
import com.torderix.sdk.core.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class RideCodeApi {
    public interface ErrorListener {
        void onErrorResponse(NetException error);
    }

    /** The online ride code of a user's card in a city. */
    public static void getRideQrCode(String userId, String cityId, String cardId, String cardNumber, String cardType,
                                     Response.Listener<RideQrCodeResponse> listener, ErrorListener errorListener) {
        // Only card number and type go into the body; userId, cityId and cardId reach the request
        // through the account.
        Map<String, String> params = new HashMap<>();
        params.put("card_no", cardNumber);
        params.put("card_type", cardType);
        // An ApiException from the delegate becomes a ServerException carrying its code and
        // message; any other error becomes the cause of a plain NetException.
        com.torderix.go.go.ride.RideCodeApi.getRideQrCode(AppConfig.account(userId, cityId, cardId), params,
                RideQrCodeResponse.class, listener, error -> errorListener.onErrorResponse(error instanceof ApiException
                        ? new ServerException(((ApiException) error).getCode(), ((ApiException) error).getMsg())
                        : new NetException(error)));
    }
}
