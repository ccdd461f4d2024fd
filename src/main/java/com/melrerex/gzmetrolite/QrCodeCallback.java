/*
 * Handles the reply to a QR code request for a GZQRCode, using its handler, its listener and the
 * static qrCodeStatus that QrStatusPoller compares against. A good reply caches the raw code data
 * and shows the code. A failed request falls back to the cached code while that code is still
 * within its expiry time. Both paths enable manual refresh, and a server reply also schedules the
 * next status poll.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.bean.NPSCodeData;
import com.melrerex.gzmetrolite.bean.QrCode;
import com.melrerex.gzmetrolite.http.BaseApiCallback;
import com.melrerex.gzmetrolite.http.HttpResponse;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.CommonUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;

class QrCodeCallback extends BaseApiCallback {
    /**
     * Owner whose activity, handler and listener every method here uses.
     */
    final GZQRCode qrCode;

    QrCodeCallback(GZQRCode gzQrCode) {
        qrCode = gzQrCode;
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        //获取上一次的乘车码显示
        String data = CacheUtils.with(qrCode.partnerActivity).get("key_user_qrcode_data");
        if (!CommonUtils.isEmpty(data)) {
            NPSCodeData codeData = GsonUtils.toBean(data, NPSCodeData.class);
            if (codeData != null) {
                GZQRCode.qrCodeStatus = codeData.getCardStatus();
                QrCode cachedCode = new QrCode();
                // The cached cardData is split after its twelfth character into head info and
                // industry data before the expiry check.
                cachedCode.setHeadInfo(codeData.getCardData().substring(0, 12));
                cachedCode.setIndustryData(codeData.getCardData().substring(12));
                long current = System.currentTimeMillis() / 1000;
                // Expiry is compared in seconds. A code still in time is shown again and reported
                // as 20001, an expired or unparsable one as 20004, and a missing cache as 20001.
                if (current <= cachedCode.getExpiryTime()) { //时间内
                    qrCode.showCode();
                    qrCode.gzQrCodeListener.onQrCodeError(20001, "", msg);
                } else {
                    qrCode.gzQrCodeListener.onQrCodeError(20004, "", msg);
                }
            } else {
                qrCode.gzQrCodeListener.onQrCodeError(20004, "", msg);
            }
        } else {
            qrCode.gzQrCodeListener.onQrCodeError(20001, "", msg);
        }
        qrCode.qrcHandler.sendEmptyMessage(GZQRCode.ENABLE_MANUAL_CODE);
    }

    @Override
    public void onSuccess(HttpResponse http) {
        super.onSuccess(http);
        // OK stores the new status for the poller and overwrites the cached code data that onFail
        // and FINISH_TRIP read.
        if ("OK".equals(http.getCode())) {
            NPSCodeData data = GsonUtils.toBean(http.getData(), NPSCodeData.class);
            if (data != null) {
                GZQRCode.qrCodeStatus = data.getCardStatus(); //记录进出状态
            }
            CacheUtils.with(qrCode.partnerActivity).put("key_user_qrcode_data", http.getData());
            qrCode.showCode();
        } else if ("DEVICE_CHANGED".equals(http.getCode()) ||
                "DEVICE_ID_EXISTS".equals(http.getCode()) ||
                "USER_BLACK_LIST".equals(http.getCode()) ||
                "USER_CARD_NOT_OPENED".equals(http.getCode()) ||
                "USER_CHG_DEVICE_LT_NOT_USE_CARDCODE".equals(http.getCode()) ||
                "USER_SELF_UPDATE_OVER_LIMIT".equals(http.getCode()) ||
                "USER_NEED_FINISH_SUPRECORD".equals(http.getCode())) {
            // These account-level codes drop the cached code, so neither this fallback nor
            // FINISH_TRIP can reuse it. Pending SHOW_CODE messages are cancelled.
            CacheUtils.with(qrCode.partnerActivity).remove("key_user_qrcode_data");
            qrCode.gzQrCodeListener.onQrCodeError(30001, http.getCode(), http.getMsg());
            qrCode.qrcHandler.removeMessages(GZQRCode.SHOW_CODE);
        } else {
            // Any other server code reaches the listener as 20003, along with the server's code
            // and message, and the cached code is kept.
            qrCode.gzQrCodeListener.onQrCodeError(20003, http.getCode(), http.getMsg());
        }
        // Runs for every server reply, including the error codes above. Failure instead posts ENABLE_MANUAL_CODE
        // at once.
        qrCode.qrcHandler.sendEmptyMessageDelayed(GZQRCode.ENABLE_MANUAL_CODE, qrCode.getManualRefreshMinMillis());
        qrCode.qrcHandler.sendEmptyMessageDelayed(GZQRCode.GET_QRCODE_STATUS, qrCode.getTicketRefreshInterval());
    }
}
