/*
 * A Dagger factory that builds an OtherCityPayPresenter from the DataService provider and then
 * runs the members injector on it. Constructor injection therefore happens before field injection.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class OtherCityPayPresenterFactory implements Factory<OtherCityPayPresenter> {
  private final MembersInjector<OtherCityPayPresenter> presenterMembersInjector;

  private final Provider<DataService> dataServiceProvider;

  public OtherCityPayPresenterFactory(
      MembersInjector<OtherCityPayPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public OtherCityPayPresenter get() {
    // Each get() call builds a new presenter and caches nothing, so scoping is up to the caller.
    return MembersInjectors.injectMembers(
        presenterMembersInjector, new OtherCityPayPresenter(dataServiceProvider.get()));
  }

  public static Factory<OtherCityPayPresenter> create(
      MembersInjector<OtherCityPayPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    return new OtherCityPayPresenterFactory(presenterMembersInjector, dataServiceProvider);
  }
}
