/*
 * Declares the callbacks the Chongqing presenter uses on top of the shared base view: pay
 * channels, a QR code with its expiry, and error messages.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

import android.graphics.Bitmap;

import com.app.shanghai.metro.output.ChannelPayDetail;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;

import java.util.List;

public interface ChongQingTicketView extends ThirdCityContract {

  interface PayChannelView extends BaseView {

    void showPayChannels(List<ChannelPayDetail> channels);

    /**
     * timeExpires is the SDK result's getExpiresIn value, passed through unchanged.
     */
    void showQrCode(Bitmap bt, int timeExpires);

    void showError(String message);

  }

}
