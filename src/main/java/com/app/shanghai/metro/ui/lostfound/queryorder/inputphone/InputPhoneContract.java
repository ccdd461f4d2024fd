/*
 * Both types add nothing to their bases: the presenter is only typed to View2, which declares
 * nothing beyond BaseView.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.inputphone;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;

/**
 * Contract between the phone-entry screen and its presenter.
 */
public interface InputPhoneContract {

    abstract class Presenter extends BasePresenter<View2> {
    }

    interface View2 extends BaseView {
    }
}
