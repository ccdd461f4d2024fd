/*
 * Pairs the charge-back screen's view, which receives the channel list, with an abstract presenter
 * base typed to that view; the presenter adds no methods of its own.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.ChannelPayDetail;

import java.util.List;

public interface ChargeBackChongQingContract {


    interface View extends BaseView {
        void showPayChannels(List<ChannelPayDetail> payChannels);
    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
