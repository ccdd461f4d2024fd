/*
 * Defines how the Chongqing opening screen and its presenter work together: the presenter checks
 * the signing status and loads pay channels, and the view shows those channels or the success
 * state.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.ChannelPayDetail;

import java.util.List;

public interface ChongQingOpenContract {

    interface ChongQingOpenView extends BaseView {

        void showPayChannels(List<ChannelPayDetail> payList);

        void showPaySuccess();
    }

    abstract class ChongQingOpenPresenter extends BasePresenter<ChongQingOpenView> {
        abstract void checkSignStatus();
        abstract void loadPayChannels();
    }
}
