/*
 * Declares one inject method for each screen, activities and fragments alike; each takes the
 * screen and fills its injected fields. For a fragment, injection belongs in the BaseFragment
 * inject hooks, which run in onViewCreated before createPresenter, so the fields are ready when
 * the presenter is made. BaseFragment.getComponent is how a fragment obtains a component of this
 * type from its host. A screen with no method here can't be injected through this interface, so
 * adding a screen means adding a method for it.
 */
package com.app.shanghai.metro.di;

import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;
import com.app.shanghai.metro.ui.lostfound.main.LostFindMainActivity;
import com.app.shanghai.metro.ui.lostfound.queryorder.inputphone.InputPhoneQueryActivity;
import com.app.shanghai.metro.ui.rundetails.RunningDetailsActivity;
import com.app.shanghai.metro.ui.running.RunInfoActivity;
import com.app.shanghai.metro.ui.runtimelist.LineListRunActivity;
import com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail.CashPledgeDetailAct;
import com.app.shanghai.metro.ui.mine.wallet.detail.billdetail.BillDetailActivity;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayActivity;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel.ElectronicInvoiceTravelActivity;

/**
 * Injects the screens' presenters; it depends on AppComponent for the DataService.
 */
public interface AppComponent2 {
    /**
     * Overloads are chosen by the argument's static type, so callers must pass the concrete screen
     * type.
     */
    void inject(BalanceActivity activity);

    void inject(LineListRunActivity activity);

    void inject(RunningDetailsActivity activity);

    void inject(RunInfoActivity activity);

    void inject(LostFindMainActivity activity);

    void inject(InputPhoneQueryActivity activity);
    void inject(CashPledgeDetailAct activity);

    void inject(BillDetailActivity activity);

    /**
     * There is no overload for BaseFragment, so a fragment has to call this with its own concrete
     * type, for example by passing this from inside the subclass.
     */
    void inject(DaLianBillFragment fragment);

    void inject(ChangZhouBillFragment fragment);

    void inject(ElectronicInvoiceTravelActivity activity);

    void inject(StrokeElectronicInvoiceDayActivity activity);
    void inject(H5ActivitiesActivity activity);

    /**
     * Fully qualified parameter types behave just like the imported ones above.
     */
    void inject(com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouBillFragment fragment);

    void inject(com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouDanBianActivity activity);
    void inject(com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityCommonOpenActivity activity);

    void inject(com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing.ChongQingOpenFragment fragment);

    void inject(com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou.GuangZhouOpenFragment fragment);

    void inject(com.app.shanghai.metro.ui.payset.other.chongqing.ChongQingPayListFragment fragment);

    void inject(com.app.shanghai.metro.ui.payset.other.chongqing.ChargeBackChongQingAct activity);

    void inject(com.app.shanghai.metro.ui.payset.other.guangzhou.GuangZhouPayListOpenListFragment fragment);

    void inject(com.app.shanghai.metro.ui.mine.wallet.othercity.MyWalletOtherCityAct activity);

    void inject(com.app.shanghai.metro.ui.ticket.thirdcity.chongqing.ChongQingTicketFragment fragment);
}
