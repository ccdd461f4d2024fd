/*
 * Adds nothing to ApiResultCallback, so the server's data reaches the caller unchanged.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class SupListCallback extends ApiResultCallback {
    SupListCallback(GzCallBack back) {
        super(back);
    }
}
