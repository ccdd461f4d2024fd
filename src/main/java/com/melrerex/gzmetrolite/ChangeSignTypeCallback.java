package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class ChangeSignTypeCallback extends ApiResultCallback {
    ChangeSignTypeCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
