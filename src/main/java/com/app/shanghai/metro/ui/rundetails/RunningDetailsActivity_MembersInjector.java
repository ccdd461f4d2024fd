/*
 * Gives the running details activity its presenter: create wraps a provider, and injectMembers
 * fetches one presenter from it and assigns it to the activity's field.
 */
package com.app.shanghai.metro.ui.rundetails;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class RunningDetailsActivity_MembersInjector implements MembersInjector<RunningDetailsActivity> {
  private final Provider<RunningDetailsPresenter> presenterProvider;

  public RunningDetailsActivity_MembersInjector(Provider<RunningDetailsPresenter> presenterProvider) {
    // Enforced only when assertions are enabled; a null provider otherwise fails at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RunningDetailsActivity> create(Provider<RunningDetailsPresenter> presenterProvider) {
    return new RunningDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RunningDetailsActivity instance) {
    // Rejects a null activity with a descriptive NullPointerException before the provider is
    // asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
