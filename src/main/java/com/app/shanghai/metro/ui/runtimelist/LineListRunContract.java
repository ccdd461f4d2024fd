/*
 * Declares the line list screen's two sides: loadLines needs no input, and the view receives a
 * list of TlineFirstLastStation entries to display.
 */
package com.app.shanghai.metro.ui.runtimelist;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.TlineFirstLastStation;

import java.util.List;

/**
 * Contract between the line list screen and its presenter.
 */
public interface LineListRunContract {

    abstract class Presenter extends BasePresenter<View> {

        abstract void loadLines();
    }

    interface View extends BaseView {
        void showLines(List<TlineFirstLastStation> lineFirstLastStations);
    }
}
