/*
 * Binds the presenter type to View2; the view takes lists of key-value items through showItems and
 * has finishLoading as a call separate from it.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.commonKeyValue;

import java.util.List;

/**
 * Contract between the lost-and-found screen and its presenter.
 */
public interface LostFindMainContract {

    abstract class Presenter extends BasePresenter<View2> {
    }

    interface View2 extends BaseView {
        void showItems(List<commonKeyValue> itemList);

        void finishLoading();
    }
}
