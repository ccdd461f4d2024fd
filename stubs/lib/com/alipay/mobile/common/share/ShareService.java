/*
 * Stand-in for mPaaS's share service (no registry serves it): no share app can be reached here, so
 * every share answers "not shared", unless a test sets `answer`. It keeps what it was last handed.
 */
package com.alipay.mobile.common.share;

import android.content.Context;

public final class ShareService {
    /** What a share answers; only a test sets it. */
    public static boolean answer;
    public static String lastChannel;
    public static ShareContent lastContent;

    private ShareService() {
    }

    public interface Callback {
        void onResult(boolean shared, String msg);
    }

    public static void share(Context context, String channel, ShareContent content, Callback callback) {
        lastChannel = channel;
        lastContent = content;
        callback.onResult(answer, answer ? channel : "not shared");
    }
}
