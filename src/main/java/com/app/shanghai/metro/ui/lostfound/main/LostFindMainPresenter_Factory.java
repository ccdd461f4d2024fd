/*
 * Dagger factory for LostFindMainPresenter. Each get call builds a new presenter around the
 * DataService taken from the provider, then runs the members injector on it before returning it.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LostFindMainPresenter_Factory implements Factory<LostFindMainPresenter> {
  private final MembersInjector<LostFindMainPresenter> membersInjector;
  private final Provider<DataService> dataServiceProvider;

  public LostFindMainPresenter_Factory(
      MembersInjector<LostFindMainPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // Java assertions run only when they are enabled. Otherwise a null is accepted here and fails
    // later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public LostFindMainPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new LostFindMainPresenter(dataServiceProvider.get()));
  }

  /**
   * Static entry point that builds the same factory as the constructor, typed as Factory.
   */
  public static Factory<LostFindMainPresenter> create(
      MembersInjector<LostFindMainPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new LostFindMainPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
