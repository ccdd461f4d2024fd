/*
 * Chooses who handles a JS bridge action. When self's activity is a BwtYXHybirdActivity, the
 * consumer receives it. In every other case, including a null consumer, self or activity, the
 * anyway fallback runs. Exactly one of the two is invoked, and anyway must not be null because
 * every fallback path calls it.
 */
package com.torderix.unicomsdk.jsbridge;

import android.app.Activity;

import com.torderix.go.go.chain.Functions;
import com.torderix.unicomsdk.jsbridge.view.BwtYXHybirdActivity;

public abstract class JsBridgeHostDefaults {

    // 宿主页面为 BwtYXHybirdActivity 时交给 consumer 处理，否则执行 anyway
    public static void runWithActivity(JsBridgeHost host, JsBridgeHost self, Functions.Consumer<BwtYXHybirdActivity> consumer, Runnable anyway) {
        if (consumer == null || self == null || self.getActivity() == null) {
            anyway.run();
            return;
        }

        Activity activity = self.getActivity();
        if (activity == null) {
            anyway.run();
            return;
        }

        if (activity instanceof BwtYXHybirdActivity) {
            consumer.accept((BwtYXHybirdActivity) activity);
            return;
        }

        anyway.run();
    }
}
