/*
 * Adds nothing to ApiResultCallback, so the server's data reaches the caller unchanged.
 */
package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class SupplementRecordCountCallback extends ApiResultCallback {
    SupplementRecordCountCallback(GzCallBack back) {
        super(back);
    }
}
