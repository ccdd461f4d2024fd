/*
 * Each injectMembers call takes a fresh get from the provider and writes it into the presenter
 * field; a null target throws NullPointerException before the provider is asked.
 */
package com.app.shanghai.metro.ui.lostfound.main;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class LostFindMainActivity_MembersInjector implements MembersInjector<LostFindMainActivity> {
  private final Provider<LostFindMainPresenter> presenterProvider;

  public LostFindMainActivity_MembersInjector(Provider<LostFindMainPresenter> presenterProvider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider fails
    // later, at injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LostFindMainActivity> create(Provider<LostFindMainPresenter> presenterProvider) {
    return new LostFindMainActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LostFindMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
