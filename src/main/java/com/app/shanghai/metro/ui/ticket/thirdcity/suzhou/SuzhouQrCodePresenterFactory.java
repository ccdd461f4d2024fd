/*
 * Dagger factory that builds a SuzhouQrCodePresenter from the DataService provider and then runs
 * member injection on it. Each get call makes a new presenter, so no instance is shared.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.suzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class SuzhouQrCodePresenterFactory implements Factory<SuzhouQrCodePresenter> {
    private final MembersInjector<SuzhouQrCodePresenter> membersInjector;

    private final Provider<DataService> dataServiceProvider;

    public SuzhouQrCodePresenterFactory(MembersInjector<SuzhouQrCodePresenter> membersInjector, Provider<DataService> dataServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public SuzhouQrCodePresenter get() {
        // DataService goes through the constructor; injectMembers then fills injected members on
        // the finished object.
        return MembersInjectors.injectMembers(membersInjector, new SuzhouQrCodePresenter(dataServiceProvider.get()));
    }

    public static Factory<SuzhouQrCodePresenter> create(MembersInjector<SuzhouQrCodePresenter> membersInjector, Provider<DataService> dataServiceProvider) {
        return new SuzhouQrCodePresenterFactory(membersInjector, dataServiceProvider);
    }
}
