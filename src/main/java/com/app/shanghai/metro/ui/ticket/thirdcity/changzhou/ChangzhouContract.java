/*
 * Adds the Changzhou-specific results to the shared ticket view: a code bitmap with its lifetime,
 * and a URL for registration.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.changzhou;

import android.graphics.Bitmap;

import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;

public interface ChangzhouContract extends ThirdCityContract {
    interface View extends ThirdCityContract.BaseView {
        /** The ride code, valid for expiresIn seconds; null when there is none to show. */
        void showQrCode(Bitmap qrCode, int expiresIn);

        void showRegisterUrl(String url);
    }
}
