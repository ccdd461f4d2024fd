/*
 * Every public shareTo method maps to a fixed channel name and goes through share, which hands the
 * context, channel and content to ShareService. The callback field is read when the service
 * answers, not when sharing starts, so setting or replacing it in between changes who hears the
 * result, and with none set the result is dropped. The constructor keeps nothing from its context;
 * each share call takes its own.
 */
package com.app.shanghai.metro.ui.activities.share;

import android.content.Context;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareService;

/**
 * Shares content to one channel through the share service, and hands its answer to the callback.
 */
public class ShareHelper {
    private ShareCallback callback;

    public ShareHelper(Context context) {
    }

    public interface ShareCallback {
        void onResult(boolean success, String msg);
    }

    public void setShareCallback(ShareCallback callback) {
        this.callback = callback;
    }

    private void share(Context context, String channel, ShareContent content) {
        ShareService.share(context, channel, content, (shared, msg) -> {
            // The service's success flag and message are passed through unchanged.
            if (callback != null) callback.onResult(shared, msg);
        });
    }

    public void shareToAlipay(Context context, ShareContent content) {
        share(context, "alipay", content);
    }

    public void shareToDingTalk(Context context, ShareContent content) {
        share(context, "dingtalk", content);
    }

    public void shareToQQ(Context context, ShareContent content) {
        share(context, "qq", content);
    }

    public void shareToQZone(Context context, ShareContent content) {
        share(context, "qzone", content);
    }

    public void shareToWeibo(Context context, ShareContent content) {
        share(context, "weibo", content);
    }

    public void shareToWeChat(Context context, ShareContent content) {
        share(context, "wechat", content);
    }

    public void shareToWeChatTimeline(Context context, ShareContent content) {
        share(context, "wechat_timeline", content);
    }
}
