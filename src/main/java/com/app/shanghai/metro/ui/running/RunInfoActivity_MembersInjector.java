/*
 * Sets the run info activity's presenter: create wraps a provider, and injectMembers asks it for a
 * presenter on each call and writes it into the activity's field.
 */
package com.app.shanghai.metro.ui.running;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class RunInfoActivity_MembersInjector implements MembersInjector<RunInfoActivity> {
  private final Provider<RunInfoPresenter> presenterProvider;

  public RunInfoActivity_MembersInjector(Provider<RunInfoPresenter> presenterProvider) {
    // Enforced only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RunInfoActivity> create(Provider<RunInfoPresenter> presenterProvider) {
    return new RunInfoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RunInfoActivity instance) {
    // A null activity is refused with a named NullPointerException before the provider is
    // consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
