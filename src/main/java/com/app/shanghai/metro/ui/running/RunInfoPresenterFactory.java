/*
 * Supplies RunInfoPresenter instances to Dagger. Each get builds a presenter around a DataService
 * from the provider and then injects its members, and create wraps the constructor as a static
 * entry point.
 */
package com.app.shanghai.metro.ui.running;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RunInfoPresenterFactory implements Factory<RunInfoPresenter> {
  private final MembersInjector<RunInfoPresenter> presenterMembersInjector;
  private final Provider<DataService> dataServiceProvider;

  public RunInfoPresenterFactory(
      MembersInjector<RunInfoPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    // These null checks are assertions, so they apply only when assertions are enabled.
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public RunInfoPresenter get() {
    // The presenter is fully constructed before its members are injected, so its constructor
    // cannot use injected fields.
    return MembersInjectors.injectMembers(presenterMembersInjector, new RunInfoPresenter(dataServiceProvider.get()));
  }

  public static Factory<RunInfoPresenter> create(
      MembersInjector<RunInfoPresenter> presenterMembersInjector,
      Provider<DataService> dataServiceProvider) {
    return new RunInfoPresenterFactory(presenterMembersInjector, dataServiceProvider);
  }
}
