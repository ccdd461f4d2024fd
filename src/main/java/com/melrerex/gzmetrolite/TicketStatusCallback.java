package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class TicketStatusCallback extends ApiResultCallback {
    TicketStatusCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
