/*
 * Builds a presenter for the list screen on each get() call. It constructs one with a DataService
 * taken from its provider, then passes it through the members injector before returning it.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class GuangZhouDanBianPresenter_Factory implements Factory<GuangZhouDanBianPresenter> {

    private final MembersInjector<GuangZhouDanBianPresenter> membersInjector;

    private final Provider<DataService> dataServiceProvider;

    public GuangZhouDanBianPresenter_Factory(MembersInjector<GuangZhouDanBianPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
        // These null checks run only when JVM assertions are enabled. Otherwise a null provider
        // surfaces later, when get() is called.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public GuangZhouDanBianPresenter get() {
        // Each call creates a new presenter, so nothing, including a cached appUserId, is shared
        // between calls to get().
        return MembersInjectors.injectMembers(
                membersInjector, new GuangZhouDanBianPresenter(dataServiceProvider.get()));
    }

    public static Factory<GuangZhouDanBianPresenter> create(MembersInjector<GuangZhouDanBianPresenter> membersInjector,
                                                            Provider<DataService> dataServiceProvider) {
        return new GuangZhouDanBianPresenter_Factory(membersInjector, dataServiceProvider);
    }
}
