/*
 * Builds presenters for a set of screens and fragments and fills them in through MembersInjectors.
 * The constructor turns the AppComponent's getDataService into a Provider and builds one injector
 * per screen type, each from that screen's presenter factory. Each inject overload then passes its
 * screen to the matching injector. For the first group of screens the injectors are kept in
 * fields, so every injection of that type reuses the same injector and factory. The overloads near
 * the end build a new factory and injector on each call and keep nothing. All stored state is set
 * in the constructor and only read afterwards, so inject may be called any number of times in any
 * order.
 */
package com.app.shanghai.metro.di;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity_MembersInjector;
import com.app.shanghai.metro.ui.activities.NearbyStationBridgeFactory;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalancePresenter_Factory;
import com.app.shanghai.metro.ui.lostfound.main.LostFindMainActivity;
import com.app.shanghai.metro.ui.lostfound.main.LostFindMainActivity_MembersInjector;
import com.app.shanghai.metro.ui.lostfound.main.LostFindMainPresenter_Factory;
import com.app.shanghai.metro.ui.lostfound.queryorder.inputphone.InputPhonePresenter_Factory;
import com.app.shanghai.metro.ui.lostfound.queryorder.inputphone.InputPhoneQueryActivity;
import com.app.shanghai.metro.ui.lostfound.queryorder.inputphone.InputPhoneQueryActivity_MembersInjector;
import com.app.shanghai.metro.ui.rundetails.RunningDetailsActivity;
import com.app.shanghai.metro.ui.rundetails.RunningDetailsActivity_MembersInjector;
import com.app.shanghai.metro.ui.rundetails.RunningDetailsPresenterFactory;
import com.app.shanghai.metro.ui.running.RunInfoActivity;
import com.app.shanghai.metro.ui.running.RunInfoActivity_MembersInjector;
import com.app.shanghai.metro.ui.running.RunInfoPresenterFactory;
import com.app.shanghai.metro.ui.runtimelist.LineListRunActivity;
import com.app.shanghai.metro.ui.runtimelist.LineListRunActivity_MembersInjector;
import com.app.shanghai.metro.ui.runtimelist.LineListRunPresenterFactory;
import com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail.CashPledgeDetailAct;
import com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail.CashPledgeDetailAct_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail.CashPledgeDetailPresenter_Factory;
import com.app.shanghai.metro.ui.mine.wallet.detail.billdetail.BillDetailActivity;
import com.app.shanghai.metro.ui.mine.wallet.detail.billdetail.BillDetailActivity_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.detail.billdetail.BillDetailPresenter_Factory;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillFragment_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillPresenter_Factory;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillFragment_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillPresenter_Factory;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayActivity;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayMembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayPresenter_Factory;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel.ElectronicInvoiceTravelActivity;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel.ElectronicInvoiceTravelActivity_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel.ElectronicInvoiceTravelPresenterFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * The implementation of AppComponent2, written like DaggerAppComponent: every screen gets a new
 * presenter made by its factory with the app's DataService.
 */
public final class DaggerAppComponent2 implements AppComponent2 {
    /**
     * Calls appComponent.getDataService() on every get(), so factories receive whatever the
     * component returns at that moment, not a value taken once here.
     */
    private final Provider<DataService> dataServiceProvider;
    /**
     * Each injector below is created in the constructor and shared by every injection of its
     * screen type. The two Guangzhou injectors declared lower in the class follow the same rule.
     */
    private final MembersInjector<BalanceActivity> balanceActivityMembersInjector;
    private final MembersInjector<LineListRunActivity> lineListRunActivityMembersInjector;
    private final MembersInjector<RunningDetailsActivity> runningDetailsActivityMembersInjector;
    private final MembersInjector<RunInfoActivity> runInfoActivityMembersInjector;
    private final MembersInjector<LostFindMainActivity> lostFindMainActivityMembersInjector;
    private final MembersInjector<InputPhoneQueryActivity> inputPhoneQueryActivityMembersInjector;
    private final MembersInjector<CashPledgeDetailAct> cashPledgeDetailActMembersInjector;
    private final MembersInjector<BillDetailActivity> billDetailActivityMembersInjector;
    private final MembersInjector<DaLianBillFragment> daLianBillFragmentMembersInjector;
    private final MembersInjector<ChangZhouBillFragment> changZhouBillFragmentMembersInjector;
    private final MembersInjector<ElectronicInvoiceTravelActivity> electronicInvoiceTravelActivityMembersInjector;
    private final MembersInjector<StrokeElectronicInvoiceDayActivity> strokeElectronicInvoiceDayActivityMembersInjector;
    private final MembersInjector<H5ActivitiesActivity> h5ActivitiesActivityMembersInjector;

    /**
     * Every stored injector is built here, before any inject call can run. Nothing is built
     * lazily, so the fields are never null once construction ends.
     */
    public DaggerAppComponent2(final AppComponent appComponent) {
        // This must be the first assignment, because each factory below takes this provider, and a
        // blank final field cannot be read before it is assigned. A null appComponent throws
        // NullPointerException here, when the method reference is evaluated.
        this.dataServiceProvider = appComponent::getDataService;
        // MembersInjectors.noOp() is an injector that does nothing, so the presenter gets no field
        // injection of its own after it is made. Only dataServiceProvider reaches it.
        this.balanceActivityMembersInjector = BalanceActivity_MembersInjector.create(
                BalancePresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.lineListRunActivityMembersInjector = LineListRunActivity_MembersInjector.create(
                LineListRunPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.runningDetailsActivityMembersInjector = RunningDetailsActivity_MembersInjector.create(
                RunningDetailsPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.runInfoActivityMembersInjector = RunInfoActivity_MembersInjector.create(
                RunInfoPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.lostFindMainActivityMembersInjector = LostFindMainActivity_MembersInjector.create(
                LostFindMainPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.inputPhoneQueryActivityMembersInjector = InputPhoneQueryActivity_MembersInjector.create(
                InputPhonePresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.cashPledgeDetailActMembersInjector = CashPledgeDetailAct_MembersInjector.create(
                CashPledgeDetailPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.billDetailActivityMembersInjector = BillDetailActivity_MembersInjector.create(
                BillDetailPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.daLianBillFragmentMembersInjector = DaLianBillFragment_MembersInjector.create(
                DaLianBillPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.changZhouBillFragmentMembersInjector = ChangZhouBillFragment_MembersInjector.create(
                ChangZhouBillPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.electronicInvoiceTravelActivityMembersInjector = ElectronicInvoiceTravelActivity_MembersInjector.create(
                ElectronicInvoiceTravelPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.strokeElectronicInvoiceDayActivityMembersInjector = StrokeElectronicInvoiceDayMembersInjector.create(
                StrokeElectronicInvoiceDayPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        // This factory also takes appComponent::getSearchHistory. The bridge therefore gets both
        // the DataService and the search history from the AppComponent, each one read when its
        // provider's get() runs.
        this.h5ActivitiesActivityMembersInjector = H5ActivitiesActivity_MembersInjector.create(
                NearbyStationBridgeFactory.create(MembersInjectors.noOp(), dataServiceProvider, appComponent::getSearchHistory));
        // These Guangzhou fields are declared further down, but declaration order does not matter
        // here: they have no initializers, so nothing overwrites the values assigned in the
        // constructor.
        this.guangZhouBillFragmentMembersInjector = com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouBillFragment_MembersInjector.create(
                com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouBillPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.guangZhouDanBianActivityMembersInjector = com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouDanBianActivity_MembersInjector.create(
                com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouDanBianPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
    }

    /**
     * The stored-injector overloads all work the same way. Each one forwards to a field set in the
     * constructor, so injecting many BalanceActivity instances reuses one injector and one
     * factory.
     */
    @Override
    public void inject(BalanceActivity activity) {
        balanceActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(LineListRunActivity activity) {
        lineListRunActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(RunningDetailsActivity activity) {
        runningDetailsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(RunInfoActivity activity) {
        runInfoActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(LostFindMainActivity activity) {
        lostFindMainActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(InputPhoneQueryActivity activity) {
        inputPhoneQueryActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CashPledgeDetailAct activity) {
        cashPledgeDetailActMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BillDetailActivity activity) {
        billDetailActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Fragments go through the same pattern as activities. The overload is picked from the
     * argument's static type, so the caller must pass a DaLianBillFragment-typed reference to
     * reach this method.
     */
    @Override
    public void inject(DaLianBillFragment fragment) {
        daLianBillFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChangZhouBillFragment fragment) {
        changZhouBillFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ElectronicInvoiceTravelActivity activity) {
        electronicInvoiceTravelActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(StrokeElectronicInvoiceDayActivity activity) {
        strokeElectronicInvoiceDayActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(H5ActivitiesActivity activity) {
        h5ActivitiesActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Unlike the fields above, these are not final. They are still set exactly once, in the
     * constructor, and never reassigned anywhere in this class.
     */
    private MembersInjector<com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouBillFragment> guangZhouBillFragmentMembersInjector;
    private MembersInjector<com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouDanBianActivity> guangZhouDanBianActivityMembersInjector;

    @Override
    public void inject(com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouBillFragment fragment) {
        guangZhouBillFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou.GuangZhouDanBianActivity activity) {
        guangZhouDanBianActivityMembersInjector.injectMembers(activity);
    }

    // each screen's injector, built for each injection
    @Override
    public void inject(com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityCommonOpenActivity target) {
        // The factory and injector are created, used once and dropped, so two injections of this
        // activity share nothing made here. The only common object is dataServiceProvider.
        com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityCommonOpenActivity_MembersInjector.create(com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing.ChongQingOpenFragment target) {
        // This uses the same per-call pattern. Here the factory is
        // ChongQingOpenPresenterImpl_Factory, so the presenter comes from that factory rather than
        // from one named after the fragment.
        com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing.ChongQingOpenFragment_MembersInjector.create(com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing.ChongQingOpenPresenterImpl_Factory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou.GuangZhouOpenFragment target) {
        com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou.GuangZhouOpenFragment_MembersInjector.create(com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou.GuangZhouOpenPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.payset.other.chongqing.ChongQingPayListFragment target) {
        // The injector and factory names here have no underscore, unlike most others. The build,
        // inject and discard pattern is otherwise the same.
        com.app.shanghai.metro.ui.payset.other.chongqing.ChongQingPayListFragmentMembersInjector.create(com.app.shanghai.metro.ui.payset.other.chongqing.ChongQingPayListPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.payset.other.chongqing.ChargeBackChongQingAct target) {
        com.app.shanghai.metro.ui.payset.other.chongqing.ChargeBackChongQingActMembersInjector.create(com.app.shanghai.metro.ui.payset.other.chongqing.ChargeBackChongQingPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.payset.other.guangzhou.GuangZhouPayListOpenListFragment target) {
        // Each call builds a fresh GuangZhouPayListPresenter_Factory. Pay-list fragments therefore
        // never share a factory instance the way the stored-injector screens do.
        com.app.shanghai.metro.ui.payset.other.guangzhou.GuangZhouPayListOpenListFragment_MembersInjector.create(com.app.shanghai.metro.ui.payset.other.guangzhou.GuangZhouPayListPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.mine.wallet.othercity.MyWalletOtherCityAct target) {
        // The factory's name does not follow the screen's name. The injector still receives a
        // presenter built from dataServiceProvider alone.
        com.app.shanghai.metro.ui.mine.wallet.othercity.MyWalletOtherCityAct_MembersInjector.create(com.app.shanghai.metro.ui.mine.wallet.othercity.OtherCityPayPresenterFactory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.ticket.thirdcity.chongqing.ChongQingTicketFragment target) {
        // This follows the same per-call pattern, ending the list. A new overload of either kind
        // must also be declared in AppComponent2 for @Override to compile.
        com.app.shanghai.metro.ui.ticket.thirdcity.chongqing.ChongQingTicketFragment_MembersInjector.create(com.app.shanghai.metro.ui.ticket.thirdcity.chongqing.ChongQingTicketPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider)).injectMembers(target);
    }
}
