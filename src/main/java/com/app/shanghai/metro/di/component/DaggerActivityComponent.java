/*
 * Implements ActivityComponent using an AppComponent's DataService. The Guangzhou fragment goes
 * through a MembersInjector built once in the constructor. The Changzhou and Suzhou fragments
 * instead get their presenter field assigned directly, from a factory built on each call.
 */
package com.app.shanghai.metro.di.component;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.di.AppComponent;
import com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment;
import com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment_MembersInjector;
import com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketPresenter_Factory;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

/**
 * The implementation of ActivityComponent, written like DaggerAppComponent2: every fragment gets a
 * new presenter made by its factory with the app's DataService.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private final MembersInjector<GuangZhouTicketFragment> guangZhouTicketFragmentMembersInjector;
    private final Provider<DataService> dataServiceProvider;

    public DaggerActivityComponent(final AppComponent appComponent) {
        // This method reference throws NullPointerException if appComponent is null. It must come
        // before the injector below, which takes this provider.
        dataServiceProvider = appComponent::getDataService;
        this.guangZhouTicketFragmentMembersInjector = GuangZhouTicketFragment_MembersInjector.create(
                GuangZhouTicketPresenter_Factory.create(MembersInjectors.noOp(), dataServiceProvider));
    }

    @Override
    public void inject(GuangZhouTicketFragment fragment) {
        guangZhouTicketFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.ticket.thirdcity.changzhou.ChangzhouTicketFragment fragment) {
        // Only the presenter field is set here. get() runs the factory once, and no
        // MembersInjector touches the fragment, so any other injected member stays unset. The
        // field must stay public, because this class is in another package.
        fragment.presenter = com.app.shanghai.metro.ui.ticket.thirdcity.changzhou.ChangzhouTicketPresenterFactory
                .create(MembersInjectors.noOp(), dataServiceProvider).get();
    }

    @Override
    public void inject(com.app.shanghai.metro.ui.ticket.thirdcity.suzhou.SuzhouQrCodeFragment fragment) {
        fragment.presenter = com.app.shanghai.metro.ui.ticket.thirdcity.suzhou.SuzhouQrCodePresenterFactory
                .create(MembersInjectors.noOp(), dataServiceProvider).get();
    }
}
