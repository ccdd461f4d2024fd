/*
 * Builds ThirdCityPresenter instances for dependency injection. Each get call asks the provider
 * for a DataService, constructs a new presenter with it, then runs the members injector on that
 * presenter before returning it. The constructor asserts both arguments are non-null, which is
 * checked only when assertions are enabled. create is a static shortcut for the constructor.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import com.app.shanghai.metro.data.DataService;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ThirdCityPresenter_Factory implements Factory<ThirdCityPresenter> {
  private final MembersInjector<ThirdCityPresenter> membersInjector;
  private final Provider<DataService> dataServiceProvider;

  public ThirdCityPresenter_Factory(MembersInjector<ThirdCityPresenter> membersInjector,
                                    Provider<DataService> dataServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ThirdCityPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ThirdCityPresenter(dataServiceProvider.get()));
  }

  public static Factory<ThirdCityPresenter> create(MembersInjector<ThirdCityPresenter> membersInjector,
                                             Provider<DataService> dataServiceProvider) {
    return new ThirdCityPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
