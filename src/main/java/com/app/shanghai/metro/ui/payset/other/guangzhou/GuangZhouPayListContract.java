/*
 * Declares the view and presenter contract for the payment-method list: the presenter base class
 * binds to PayListView, which shows the list, opens the agreement page and shows notices.
 */
package com.app.shanghai.metro.ui.payset.other.guangzhou;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.GuangZhouPayBean;

import java.util.List;

public interface GuangZhouPayListContract {
    abstract class PayListPresenter  extends BasePresenter<PayListView> {

    }

    interface PayListView extends BaseView{
        void showPayList(List<GuangZhouPayBean> payList);
        void showAgreement(String agreementUrl);
        void showNoticeDialog(String msg);
    }
}
