/*
 * Implements Dagger's Factory for the presenter. Each get builds a new presenter from the
 * DataService provider and then runs the members injector on it before returning it. The
 * constructor checks both arguments with assert, which has effect only when assertions are
 * enabled.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GuangZhouOpenPresenter_Factory implements Factory<GuangZhouOpenPresenter> {
  private final MembersInjector<GuangZhouOpenPresenter> membersInjector;
  private final Provider<DataService> dataServiceProvider;

  public GuangZhouOpenPresenter_Factory(MembersInjector<GuangZhouOpenPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public GuangZhouOpenPresenter get() {
    // Constructor injection runs first, and member injection is then applied to that same
    // instance, which is what get returns.
    return MembersInjectors.injectMembers(membersInjector, new GuangZhouOpenPresenter(dataServiceProvider.get()));
  }

  public static Factory<GuangZhouOpenPresenter> create(MembersInjector<GuangZhouOpenPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
    return new GuangZhouOpenPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
