package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class SupplementRecordCountCallback extends ApiResultCallback {
    SupplementRecordCountCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
