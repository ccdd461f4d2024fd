package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class LogoutCallback extends ApiResultCallback {
    LogoutCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
