/*
 * Declares what the Suzhou ride-code presenter may ask of its screen beyond the shared third-city
 * view: drawing a code, and opening the registration page.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.suzhou;

import android.graphics.Bitmap;

import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;

public interface SuzhouQrCodeContract extends ThirdCityContract {
    interface View extends ThirdCityContract.BaseView {
        /** The ride code, valid for expiresIn seconds. */
        void showQrCode(Bitmap qrCode, int expiresIn);

        void showRegisterPage(String url);
    }
}
