package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class SignParamCallback extends ApiResultCallback {
    SignParamCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
