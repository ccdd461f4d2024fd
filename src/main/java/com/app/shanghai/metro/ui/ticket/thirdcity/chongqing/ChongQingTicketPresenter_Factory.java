/*
 * Creates ChongQingTicketPresenter for Dagger: get builds a new presenter from a provided
 * DataService, runs the members injector on it, and returns it.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChongQingTicketPresenter_Factory implements Factory<ChongQingTicketPresenter> {
  private final MembersInjector<ChongQingTicketPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public ChongQingTicketPresenter_Factory(
      MembersInjector<ChongQingTicketPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // These asserts check only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ChongQingTicketPresenter get() {
    // A new presenter is constructed on every get call, so separate calls never share an instance.
    return MembersInjectors.injectMembers(
        membersInjector, new ChongQingTicketPresenter(dataServiceProvider.get()));
  }

  public static Factory<ChongQingTicketPresenter> create(
      MembersInjector<ChongQingTicketPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new ChongQingTicketPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
