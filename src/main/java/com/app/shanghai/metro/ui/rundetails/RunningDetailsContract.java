/*
 * Declares the running details screen's two sides: the presenter loads notices for a line number,
 * and the view shows them as an ArrayList.
 */
package com.app.shanghai.metro.ui.rundetails;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.Notice;

import java.util.ArrayList;

/**
 * Contract between the running details screen and its presenter.
 */
public interface RunningDetailsContract {

    abstract class Presenter extends BasePresenter<View> {

        abstract void loadNotices(String lineNo);
    }

    interface View extends BaseView {
        void showNotices(ArrayList<Notice> noticeList);
    }
}
