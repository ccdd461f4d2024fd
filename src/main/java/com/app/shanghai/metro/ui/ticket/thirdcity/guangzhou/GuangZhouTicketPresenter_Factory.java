/*
 * Dagger factory for the presenter. Each get call takes a DataService from its provider,
 * constructs a new presenter with it, and runs the members injector on that presenter before
 * returning it. The constructor's null checks are assertions, so they run only when assertions are
 * enabled.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class GuangZhouTicketPresenter_Factory implements Factory<GuangZhouTicketPresenter> {
  private final MembersInjector<GuangZhouTicketPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public GuangZhouTicketPresenter_Factory(
      MembersInjector<GuangZhouTicketPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public GuangZhouTicketPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new GuangZhouTicketPresenter(dataServiceProvider.get()));
  }

  public static Factory<GuangZhouTicketPresenter> create(
      MembersInjector<GuangZhouTicketPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new GuangZhouTicketPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
