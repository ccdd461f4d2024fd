/*
 * Drives a refreshing QR code display for one screen through a single shared instance. with binds
 * the activity and starts a server time sync, and the listener must be set. build or refreshQRCode
 * then requests a forced code, while startQRCode asks without forcing. Once offline data has been
 * uploaded, getQrCode posts to the cached code endpoint and uses isGettingCode to block
 * overlapping requests; otherwise it uploads the offline data and redraws from the cache.
 * Redrawing runs as a loop on the handler: each SHOW_CODE message reads the cached code JSON,
 * builds the image off the main thread and queues the next SHOW_CODE after the redraw interval.
 * stopQRCode and destroyQRCode break the loop by removing queued messages and clearing the request
 * flag.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.melrerex.gzmetrolite.bean.NPSCodeData;
import com.melrerex.gzmetrolite.bean.OfflineData;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.CommonUtils;
import com.melrerex.gzmetrolite.utils.DialogUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.melrerex.gzmetrolite.utils.MLog;
import com.melrerex.gzmetrolite.utils.OfflineUtils;
import com.melrerex.gzmetrolite.utils.QrCodeUtils;
import com.melrerex.gzmetrolite.utils.time.ServerTime;
import com.melrerex.gzmetrolite.utils.time.ServerTimeTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GZQRCode {
    /**
     * Handler message codes; SHOW_CODE, GET_QRCODE_STATUS and ENABLE_MANUAL_CODE are dispatched in
     * QrCodeHandler.
     */
    static final int ENABLE_MANUAL_CODE = 113;
    //完成行程成功
    public static final int FINISH_TRIP_SUCCESS = 1001;
    static final int GET_QRCODE_STATUS = 112;
    //补记行程成功
    public static final int MAKEUP_TRIP_SUCCESS = 1002;
    static final int SHOW_CODE = 111;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GZQRCode instance;
    /**
     * Static, and written by each QrCodeBuildTask constructor with the card status of the parsed
     * cache data, so it holds the status of the most recently parsed code.
     */
    static String qrCodeStatus;
    OnQrCodeListener gzQrCodeListener;
    /**
     * -1 means not yet chosen; getGzQrCodeInterval fills it from the cache on first use.
     */
    private int gzQrCodeInterval = -1;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that first calls getInstance.
     */
    Handler qrcHandler = new QrCodeHandler();
    /**
     * True while a code request is in flight; getQrCode refuses new requests until an
     * ENABLE_MANUAL_CODE message, stopQRCode or destroyQRCode clears it.
     */
    private boolean isGettingCode = false;
    // 票卡状态刷新间隔（秒）
    private int ticketRefreshInterval = 60;
    /**
     * Replaced on every with call, so all cache, dialog and window work targets the last activity
     * passed in.
     */
    Activity partnerActivity;

    public static GZQRCode getInstance() {
        if (instance == null) {
            synchronized (GZQRCode.class) {
                if (instance == null) {
                    instance = new GZQRCode();
                }
            }
        }
        return instance;
    }

    /**
     * Redraw interval in seconds: a value from setQrCodeInterval wins, else the cached code data's
     * interval, else 1. A cached interval below 1, missing or 0 included, also falls back to 1.
     */
    private int getGzQrCodeInterval() {
        // The cache is read only while the field is still -1; once any value is stored, even a
        // cached 0 that is then clamped to 1, later calls skip the cache.
        if (gzQrCodeInterval == -1) {
            String codeDataJson = CacheUtils.with(this.partnerActivity).get("key_user_qrcode_data");
            if (!CommonUtils.isEmpty(codeDataJson)) {
                NPSCodeData npsCodeData = GsonUtils.toBean(codeDataJson, NPSCodeData.class);
                if (npsCodeData != null) {
                    gzQrCodeInterval = npsCodeData.getInterval();
                }
            }
        }
        if (gzQrCodeInterval < 1) {
            gzQrCodeInterval = 1;
        }
        return gzQrCodeInterval;
    }

    public static GZQRCode with(Activity activity) {
        GZQRCode instance = getInstance();
        instance.partnerActivity = activity;
        // A time sync is started only when none has completed yet, and the task is not waited for.
        if (!ServerTime.isSynced()) {
            new ServerTimeTask(activity).execute();
        }
        return instance;
    }

    public GZQRCode setQrCodeInterval(int refreshInterval) {
        // Clamped to 1..10 seconds, so 0 becomes 1 and 15 becomes 10; storing it also stops
        // getGzQrCodeInterval from reading the cache.
        if (refreshInterval < 1) {
            refreshInterval = 1;
        } else if (refreshInterval > 10) {
            refreshInterval = 10;
        }
        gzQrCodeInterval = refreshInterval;
        return this;
    }

    public String getLogoBase64() {
        return CommonUtils.drawableToBase64(this.partnerActivity.getResources().getDrawable(R.drawable.icon_qrcode));
    }

    public GZQRCode setOnQrCodeListener(OnQrCodeListener gzQrCodeListener) {
        this.gzQrCodeListener = gzQrCodeListener;
        return this;
    }

    final int getManualRefreshMinMillis() {
        int refreshSec = CacheUtils.with(this.partnerActivity).getInt(APIConfig.SDK_PROP_MANUAL_REFRESH_MIN_SEC);
        // A missing or zero cached value falls back to 5 seconds, giving 5000 ms.
        if (refreshSec == 0) {
            refreshSec = 5;
        }
        return refreshSec * 1000;
    }

    private void getQrCodeStatus() {
        MLog.i("GZQRCODE_LIN", "获取票卡状态");
        Map<String, Object> params = new HashMap<>();
        params.put("userid", GZQRLib.getAppUserId(this.partnerActivity));
        params.put("partnerid", GZQRLib.getPartnerid());
        params.put("appid", GZQRLib.getAppid());
        // Status requests always force; the response goes to QrStatusPoller.
        params.put("force", "Y");
        String url = CacheUtils.with(this.partnerActivity).get(APIConfig.SDK_API_GET_TICKET_STAT);
        HttpClient.post(this.partnerActivity, url, params, new QrStatusPoller(this));
    }

    final int getTicketRefreshInterval() {
        // The base period in ms plus random jitter bounded by half the period: with the default of
        // 60 s this is 60000 plus CommonUtils.randomInt(0, 30000).
        int refreshInterval = (this.ticketRefreshInterval * 1000) + CommonUtils.randomInt(0, this.ticketRefreshInterval * 500);
        MLog.i("GZQRCODE_LIN", "刷新间隔:" + refreshInterval);
        return refreshInterval;
    }

    public GZQRCode build() {
        // Without a listener the first fetch is skipped, since getQrCode reports errors through
        // it, but the ticket refresh interval is still read.
        if (this.gzQrCodeListener == null) {
            MLog.exception(new Exception("Please setOnQrCodeListener"));
        } else {
            getQrCode("Y", true);
        }
        // Only a positive cached interval overrides the 60 second default.
        int interval = CacheUtils.with(this.partnerActivity).getInt(APIConfig.SDK_PROP_TICKETSTAT_REFRESH_INTERVAL);
        if (interval > 0) {
            this.ticketRefreshInterval = interval;
        }
        return this;
    }

    private void changeAppBrightness(int brightness) {
        if (this.partnerActivity != null) {
            Window window = this.partnerActivity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A negative value hands brightness back to the system setting; positive values map
            // onto the 0..1 scale, so 200 gives about 0.78.
            if (brightness < 0) {
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            } else {
                lp.screenBrightness = brightness <= 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL : brightness / 255.0f;
            }
            window.setAttributes(lp);
        }
    }

    public void startQRCode() {
        // A non-forced, non-manual request, so if a request is already in flight it returns
        // silently.
        getQrCode("N", false);
    }

    final boolean isStatus(String cardStatus) {
        return "00".equals(cardStatus) || "01".equals(cardStatus) || "02".equals(cardStatus) || "03".equals(cardStatus) || "04".equals(cardStatus);
    }

    final void getQrCode(String force, boolean isManual) {
        // Codes are fetched online only after offline trip data has been uploaded.
        if (OfflineUtils.isUploaded(this.partnerActivity)) {
            // Cancels a pending status poll so it does not run alongside the new code request.
            this.qrcHandler.removeMessages(GET_QRCODE_STATUS);
            // A manual refresh during an in-flight request reports 20003 to the listener;
            // automatic calls just return.
            if (this.isGettingCode) {
                if (isManual) {
                    MLog.i("GZQRCode", "Repeatedly calling to obtain QR code interface");
                    this.gzQrCodeListener.onQrCodeError(20003, "", "请勿频繁刷新");
                    return;
                }
                return;
            }
            String codeUrl = CacheUtils.with(this.partnerActivity).get(APIConfig.SDK_API_GET_CODE);
            // The code endpoint comes from the server props cached at library init; without it
            // nothing is requested and the listener is not told.
            if (CommonUtils.isEmpty(codeUrl)) {
                MLog.exception(new Exception("Please init GZQRLib first!"));
            } else if (GZQRLib.isInit()) {
                Map<String, Object> params = new HashMap<>();
                params.put("userid", GZQRLib.getAppUserId(this.partnerActivity));
                params.put("partnerid", GZQRLib.getPartnerid());
                params.put("appid", GZQRLib.getAppid());
                params.put("force", force);
                // Set before posting so that a second call made before the response arrives is
                // rejected.
                this.isGettingCode = true;
                HttpClient.post(this.partnerActivity, codeUrl, params, new QrCodeCallback(this));
            } else {
                MLog.exception(new Exception("Please init GZQRLib first!"));
                this.gzQrCodeListener.onQrCodeError(20002, "", "未初始化SDK");
            }
        } else {
            // Not yet uploaded: start the upload and keep showing the cached code meanwhile.
            uploadOfflineData();
            showCode();
        }
    }

    public void showCode() {
        this.qrcHandler.sendEmptyMessage(SHOW_CODE);
    }

    public void stopQRCode() {
        // Unlike destroyQRCode, this also hands screen brightness back to the system.
        changeAppBrightness(-1);
        this.qrcHandler.removeMessages(SHOW_CODE);
        this.qrcHandler.removeMessages(GET_QRCODE_STATUS);
        this.isGettingCode = false;
    }

    public void destroyQRCode() {
        this.qrcHandler.removeMessages(SHOW_CODE);
        this.qrcHandler.removeMessages(GET_QRCODE_STATUS);
        this.isGettingCode = false;
    }

    public void refreshQRCode() {
        getQrCode("Y", true);
    }

    final void uploadOfflineData() {
        AlertDialog dialog = DialogUtils.showLoadingDialog(this.partnerActivity, "正在上传数据，请稍后", false);
        // Without a cached user id nothing is uploaded, so the dialog is closed at once.
        if (TextUtils.isEmpty(GZQRLib.getAppUserId(this.partnerActivity))) {
            dialog.dismiss();
            return;
        }
        OfflineData offlineData = OfflineUtils.getOfflineData(this.partnerActivity);
        // With no offline record to send, a forced code is requested instead of an upload.
        if (offlineData == null || offlineData.getUserid() == null) {
            getQrCode("Y", false);
            dialog.dismiss();
            return;
        }
        Map<String, Object> params = GsonUtils.toMap(GsonUtils.toString(offlineData));
        // The isUpload field is left out of the posted parameters.
        params.remove("isUpload");
        HttpClient.post(this.partnerActivity, CacheUtils.with(this.partnerActivity).get(APIConfig.SDK_API_FINISH_TRIP), params, new OfflineUploadCallback(this, dialog));
    }

    private class QrCodeBuildTask extends AsyncTask<String, Void, String> {
        private NPSCodeData npsCodeData;

        public QrCodeBuildTask(String codeDataJson) {
            // Parsing happens in the constructor on the calling thread, so qrCodeStatus is updated
            // before the image is built.
            this.npsCodeData = GsonUtils.toBean(codeDataJson, NPSCodeData.class);
            if (this.npsCodeData != null) {
                GZQRCode.qrCodeStatus = this.npsCodeData.getCardStatus();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // When no data was parsed the result is empty, and onPostExecute then skips drawing.
            if (this.npsCodeData == null) {
                return "";
            }
            return QrCodeUtils.generateQrCode(GZQRCode.this.partnerActivity, this.npsCodeData.getCardData(), this.npsCodeData.getCurrchannel(), this.npsCodeData.getUserperkey(), this.npsCodeData.getBuffer());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!CommonUtils.isEmpty(s)) {
                GZQRCode.this.gzQrCodeListener.onShowQrCode(s, this.npsCodeData.getCardStatus(), null);
                GZQRCode.this.changeAppBrightness(200);
            }
            // Rescheduled whether or not a code was drawn, which keeps the SHOW_CODE loop running
            // until the message is removed from the queue.
            GZQRCode.this.qrcHandler.sendEmptyMessageDelayed(SHOW_CODE, GZQRCode.this.getGzQrCodeInterval() * 1000);
        }
    }

    class QrCodeHandler extends Handler {
        QrCodeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CODE:
                    String codeDataJson = CacheUtils.with(GZQRCode.this.partnerActivity).get("key_user_qrcode_data");
                    new QrCodeBuildTask(codeDataJson).execute();
                    return;
                case GET_QRCODE_STATUS:
                    GZQRCode.this.getQrCodeStatus();
                    return;
                case ENABLE_MANUAL_CODE:
                    // Lets getQrCode accept requests again.
                    GZQRCode.this.isGettingCode = false;
                    return;
                default:
                    return;
            }
        }
    }

    public interface OnQrCodeListener {
        void onQrCodeError(int errorCode, String errorDetail, String errorMessage);

        void onQrCodeStatusChange(String status, String code, String message);

        void onShowQrCode(String qrCode, String cardStatus, JSONObject extra);
    }
}
