/*
 * Compares the card status reported by the ticket status service with the status of the code on
 * screen, which QrCodeCallback keeps in GZQRCode.qrCodeStatus. When they differ, it requests a new
 * code and tells the listener about the change.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.bean.TicketStatus;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.CommonUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

/**
 * Polls ticket status. Every outcome reschedules GET_QRCODE_STATUS after getTicketRefreshInterval, so polling
 * continues after failures.
 */
class QrStatusPoller extends BaseApiCallback {
    final GZQRCode qrCode;

    QrStatusPoller(GZQRCode gzQrCode) {
        qrCode = gzQrCode;
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        qrCode.qrcHandler.sendEmptyMessageDelayed(GZQRCode.GET_QRCODE_STATUS, qrCode.getTicketRefreshInterval());
    }

    @Override
    public void onSuccess(HttpResponse http) {
        super.onSuccess(http);
        APIResult result = new APIResult();
        if ("OK".equals(http.getCode())) {
            TicketStatus ticketStatus = GsonUtils.toBean(http.getData(), TicketStatus.class);
            if (ticketStatus != null) {
                // Both values must pass isStatus before they are compared. If either fails, or
                // they match ignoring case, nothing happens this round. A change calls
                // getQrCode("Y", false) and then notifies the listener with the new status,
                // station and update time.
                if (qrCode.isStatus(GZQRCode.qrCodeStatus) && qrCode.isStatus(ticketStatus.getCardStatus())) {
                    if (!CommonUtils.equalsIgnoreCase(ticketStatus.getCardStatus(), GZQRCode.qrCodeStatus)) {
                        qrCode.getQrCode("Y", false);
                        qrCode.gzQrCodeListener.onQrCodeStatusChange(ticketStatus.getCardStatus(), ticketStatus.getStationName(), ticketStatus.getTicketupdatetime());
                    }
                }
            }
        } else {
            // No listener callback is made for a reply that is not OK.
            result.setCode(20003);
            result.setMessage(http.getMsg());
        }
        qrCode.qrcHandler.sendEmptyMessageDelayed(GZQRCode.GET_QRCODE_STATUS, qrCode.getTicketRefreshInterval());
    }
}
