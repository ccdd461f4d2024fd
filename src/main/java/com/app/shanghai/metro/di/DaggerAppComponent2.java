package com.app.shanghai.metro.di;

import com.app.shanghai.metro.data.DataService;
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

    public DaggerAppComponent2(final AppComponent appComponent) {
        this.dataServiceProvider = appComponent::getDataService;
        this.balanceActivityMembersInjector = BalanceActivity_MembersInjector.create(
                BalancePresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
    }

    @Override
    public void inject(BalanceActivity activity) {
        balanceActivityMembersInjector.injectMembers(activity);
    }
}
