/*
 * Builds a bill presenter on each get() call. It constructs one with a DataService taken from its
 * provider, then passes it through the members injector before returning it.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class GuangZhouBillPresenter_Factory implements Factory<GuangZhouBillPresenter> {
    private final MembersInjector<GuangZhouBillPresenter> membersInjector;
    private final Provider<DataService> dataServiceProvider;

    public GuangZhouBillPresenter_Factory(MembersInjector<GuangZhouBillPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
        // These null checks run only when JVM assertions are enabled. Otherwise a null provider
        // goes unnoticed until get() is called.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public GuangZhouBillPresenter get() {
        // Each call creates a new presenter, so nothing is shared or cached between calls to
        // get().
        return MembersInjectors.injectMembers(this.membersInjector, new GuangZhouBillPresenter(this.dataServiceProvider.get()));
    }

    public static Factory<GuangZhouBillPresenter> create(MembersInjector<GuangZhouBillPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
        return new GuangZhouBillPresenter_Factory(membersInjector, dataServiceProvider);
    }
}
