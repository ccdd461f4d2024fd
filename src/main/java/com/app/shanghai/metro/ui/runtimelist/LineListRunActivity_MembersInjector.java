/*
 * Injects the line list activity's presenter: create wraps a provider, and injectMembers gets one
 * presenter from it per call and stores it in the activity.
 */
package com.app.shanghai.metro.ui.runtimelist;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class LineListRunActivity_MembersInjector implements MembersInjector<LineListRunActivity> {
  private final Provider<LineListRunPresenter> presenterProvider;

  public LineListRunActivity_MembersInjector(Provider<LineListRunPresenter> presenterProvider) {
    // Checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LineListRunActivity> create(Provider<LineListRunPresenter> presenterProvider) {
    return new LineListRunActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LineListRunActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A second call replaces the stored presenter with whatever the provider returns next.
    instance.presenter = presenterProvider.get();
  }
}
