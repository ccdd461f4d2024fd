/*
 * Adds nothing to ApiResultCallback, so the server's data reaches the caller unchanged.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class TripListCallback extends ApiResultCallback {
    TripListCallback(GzCallBack back) {
        super(back);
    }
}
