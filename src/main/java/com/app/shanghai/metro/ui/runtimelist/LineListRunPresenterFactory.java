/*
 * Provides LineListRunPresenter instances to Dagger. Each get constructs a presenter with a
 * DataService from the provider and then runs member injection on it, and create is the static way
 * to build this factory.
 */
package com.app.shanghai.metro.ui.runtimelist;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LineListRunPresenterFactory implements Factory<LineListRunPresenter> {
  private final MembersInjector<LineListRunPresenter> presenterMembersInjector;
  private final Provider<DataService> dataServiceProvider;

  public LineListRunPresenterFactory(
      MembersInjector<LineListRunPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    // With assertions enabled, a null injector or provider fails at construction instead of at the
    // first get.
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public LineListRunPresenter get() {
    // Each get returns a new presenter and asks the provider for a DataService again.
    return MembersInjectors.injectMembers(presenterMembersInjector, new LineListRunPresenter(dataServiceProvider.get()));
  }

  public static Factory<LineListRunPresenter> create(
      MembersInjector<LineListRunPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    return new LineListRunPresenterFactory(presenterMembersInjector, dataServiceProvider);
  }
}
