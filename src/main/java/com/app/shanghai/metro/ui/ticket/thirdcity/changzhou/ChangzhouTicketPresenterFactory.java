/*
 * Builds ChangzhouTicketPresenter instances for dependency injection. Each get() creates a new
 * presenter from a DataService taken from the provider and runs the members injector on it before
 * returning. The constructor checks its arguments only when assertions are enabled. create is the
 * static entry point that wraps the constructor.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.changzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChangzhouTicketPresenterFactory implements Factory<ChangzhouTicketPresenter> {
    private final MembersInjector<ChangzhouTicketPresenter> membersInjector;

    private final Provider<DataService> dataServiceProvider;

    public ChangzhouTicketPresenterFactory(
            MembersInjector<ChangzhouTicketPresenter> membersInjector,
            Provider<DataService> dataServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
    }

    @Override
    public ChangzhouTicketPresenter get() {
        // No instance is cached, so each call yields a separate presenter and asks the provider
        // again.
        return MembersInjectors.injectMembers(
                membersInjector, new ChangzhouTicketPresenter(dataServiceProvider.get()));
    }

    public static Factory<ChangzhouTicketPresenter> create(
            MembersInjector<ChangzhouTicketPresenter> membersInjector,
            Provider<DataService> dataServiceProvider) {
        return new ChangzhouTicketPresenterFactory(
                membersInjector, dataServiceProvider);
    }
}
