/*
 * Builds RunningDetailsPresenter instances for Dagger. get constructs a presenter with a
 * DataService taken from the provider and then runs the members injector on it, and create is a
 * static shortcut for the constructor. Each get call builds a new presenter and asks the provider
 * for a DataService again.
 */
package com.app.shanghai.metro.ui.rundetails;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RunningDetailsPresenterFactory implements Factory<RunningDetailsPresenter> {
  private final MembersInjector<RunningDetailsPresenter> presenterMembersInjector;
  private final Provider<DataService> dataServiceProvider;

  public RunningDetailsPresenterFactory(
      MembersInjector<RunningDetailsPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    // With Java assertions enabled, a null argument fails here, at construction, instead of at the
    // first get.
    assert presenterMembersInjector != null;

    this.presenterMembersInjector = presenterMembersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public RunningDetailsPresenter get() {
    // The presenter is built before member injection runs, so its constructor cannot rely on
    // injected fields.
    return MembersInjectors.injectMembers(
        presenterMembersInjector,
        new RunningDetailsPresenter(dataServiceProvider.get()));
  }

  public static Factory<RunningDetailsPresenter> create(
      MembersInjector<RunningDetailsPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    return new RunningDetailsPresenterFactory(presenterMembersInjector, dataServiceProvider);
  }
}
