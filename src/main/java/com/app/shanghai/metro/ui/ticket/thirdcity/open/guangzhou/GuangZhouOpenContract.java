/*
 * Declares the view and presenter pair for the city-opening screen. The view shows the payment
 * channel list, the agreement page and the success state, and the presenter is bound to that view.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.GuangZhouPayBean;

import java.util.List;

public interface GuangZhouOpenContract {
    interface View extends BaseView {
        void showPayList(List<GuangZhouPayBean> appPayList);

        void showOpenSuccess();

        void showAgreement(String agreementUrl);
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
