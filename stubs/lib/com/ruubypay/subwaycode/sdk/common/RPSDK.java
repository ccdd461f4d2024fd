/*
 * Stand-in for the Beijing ride-code pay SDK (not served by any registry reachable here): a user's
 * pay channels, none signed. Only a test's own call (signChannel) marks one signed; the channel
 * list answers on the main thread, and fails until the app has initialised the SDK and set the
 * user.
 */
package com.ruubypay.subwaycode.sdk.common;

import android.os.Handler;
import android.os.Looper;

import com.ruubypay.subwaycode.sdk.session.qrcode.callback.GetAllPayChannelListCallBack;
import com.ruubypay.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class RPSDK {
    private static final RPSDK INSTANCE = new RPSDK();
    private final Service service = new Service();

    public static RPSDK getInstance() {
        return INSTANCE;
    }

    public Service getService() {
        return service;
    }

    public static class Service {
        /** Alipay, WeChat and UnionPay withholding. */
        private static final String[] CHANNELS = {"31", "41", "61"};
        private final Set<String> signed = new LinkedHashSet<>();
        private String appId;
        private String openId;

        public void initWithAppId(String appId, String appSecret, String cityCode, String industryCode) {
            this.appId = appId;
        }

        public void setUserOpenId(String openId, String token) {
            this.openId = openId;
        }

        /** A test's own call: the user has signed this channel. */
        public void signChannel(String payChannelType) {
            signed.add(payChannelType);
        }

        public void reset() {
            signed.clear();
            appId = null;
            openId = null;
        }

        /** Withholding channels first, the others (none here) second. */
        public void getAllPayChannelList(GetAllPayChannelListCallBack callBack) {
            Handler main = new Handler(Looper.getMainLooper());
            if (appId == null || openId == null) {
                main.post(() -> callBack.onFailure(-1, "SDK not initialised"));
                return;
            }
            ArrayList<RPPayChannelBean> channels = new ArrayList<>();
            for (String type : CHANNELS) {
                channels.add(new RPPayChannelBean(type, signed.contains(type) ? "1" : "0"));
            }
            main.post(() -> callBack.onSuccess(channels, new ArrayList<>()));
        }
    }
}
