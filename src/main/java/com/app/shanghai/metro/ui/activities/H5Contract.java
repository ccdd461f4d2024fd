/*
 * Declares handle package-private and abstract, so only classes in this package can implement or
 * call it; a handler answers a page's bridge call through the context it receives.
 */
package com.app.shanghai.metro.ui.activities;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;

/**
 * Contract between the web page screen and the handlers of its pages' bridge calls.
 */
public interface H5Contract {

    abstract class Presenter extends BasePresenter<BaseView> {

        abstract void handle(H5BridgeContext context);
    }
}
