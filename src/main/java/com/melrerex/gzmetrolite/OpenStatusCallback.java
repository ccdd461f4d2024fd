package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class OpenStatusCallback extends ApiResultCallback {
    OpenStatusCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
