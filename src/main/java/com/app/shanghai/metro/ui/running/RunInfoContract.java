/*
 * Declares the notice history screen's two sides: loadHistory takes no argument, and the view
 * receives the notices as an ArrayList.
 */
package com.app.shanghai.metro.ui.running;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.Notice;

import java.util.ArrayList;

/**
 * Contract between the notice history screen and its presenter.
 */
public interface RunInfoContract {

    abstract class Presenter extends BasePresenter<View> {

        abstract void loadHistory();
    }

    interface View extends BaseView {
        void showNotices(ArrayList<Notice> noticeList);
    }
}
