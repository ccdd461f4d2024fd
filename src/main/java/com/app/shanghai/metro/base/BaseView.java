/*
 * BaseFragment implements this, sending loading to its host activity and messages to a Toast.
 */
package com.app.shanghai.metro.base;

import android.content.Context;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    Context context();

    void showLoading();

    void hideLoading();

    void showMsg(String msg);

    void onError(String msg);
}
