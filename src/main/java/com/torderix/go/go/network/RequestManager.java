/*
 * Hands out one shared Volley RequestQueue, made on the first getRequestQueue call under a lock.
 */
package com.torderix.go.go.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** One Volley queue for every SDK request. */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private RequestQueue queue;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            // The queue keeps the application context, so it does not hold an activity alive;
            // contexts passed on later calls are ignored.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
