package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class SupListCallback extends ApiResultCallback {
    SupListCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
