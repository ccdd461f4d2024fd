package com.app.shanghai.metro.di;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity_MembersInjector;
import com.app.shanghai.metro.ui.activities.NearbyStationBridgeFactory;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity_MembersInjector;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalancePresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * The implementation of AppComponent2, written like DaggerAppComponent: every screen gets a new
 * presenter made by its factory with the app's DataService.
 */
public final class DaggerAppComponent2 implements AppComponent2 {
    private final Provider<DataService> dataServiceProvider;
    private final MembersInjector<BalanceActivity> balanceActivityMembersInjector;
    private final MembersInjector<H5ActivitiesActivity> h5ActivitiesActivityMembersInjector;

    public DaggerAppComponent2(final AppComponent appComponent) {
        this.dataServiceProvider = appComponent::getDataService;
        this.balanceActivityMembersInjector = BalanceActivity_MembersInjector.create(
                BalancePresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
        this.h5ActivitiesActivityMembersInjector = H5ActivitiesActivity_MembersInjector.create(
                NearbyStationBridgeFactory.create(MembersInjectors.noOp(), dataServiceProvider, appComponent::getUtilityService));
    }

    @Override
    public void inject(BalanceActivity activity) {
        balanceActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(H5ActivitiesActivity activity) {
        h5ActivitiesActivityMembersInjector.injectMembers(activity);
    }
}
