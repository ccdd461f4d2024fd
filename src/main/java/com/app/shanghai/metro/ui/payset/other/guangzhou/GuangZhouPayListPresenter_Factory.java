/*
 * Builds GuangZhouPayListPresenter for Dagger. Each get() constructs a new presenter around the
 * DataService its provider supplies, then runs the members injector over it before returning. The
 * constructor takes both collaborators, with null checks only as assertions, which run only when
 * enabled. create is the static entry point that wraps them.
 */
package com.app.shanghai.metro.ui.payset.other.guangzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GuangZhouPayListPresenter_Factory implements Factory<GuangZhouPayListPresenter> {
  private final MembersInjector<GuangZhouPayListPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public GuangZhouPayListPresenter_Factory(
      MembersInjector<GuangZhouPayListPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public GuangZhouPayListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new GuangZhouPayListPresenter(dataServiceProvider.get()));
  }

  public static Factory<GuangZhouPayListPresenter> create(
          MembersInjector<GuangZhouPayListPresenter> membersInjector,
          Provider<DataService> dataServiceProvider) {
    return new GuangZhouPayListPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
