package com.melrerex.gzmetrolite;

import com.melrerex.gzmetrolite.http.GzCallBack;

class TripListCallback extends ApiResultCallback {
    TripListCallback(GzPresenter presenter, GzCallBack back) {
        super(back);
    }
}
