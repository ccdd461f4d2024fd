/*
 * Injects the city-open activity's presenter: create wraps a provider, and injectMembers takes a
 * presenter from it and writes it into the activity's field.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the screen's presenter field from the provider.
 */
public final class ThirdCityCommonOpenActivity_MembersInjector implements MembersInjector<ThirdCityCommonOpenActivity> {
  private final Provider<ThirdCityPresenter> presenterProvider;

  public ThirdCityCommonOpenActivity_MembersInjector(Provider<ThirdCityPresenter> presenterProvider) {
    // No null check on the provider here; a null provider only fails when injectMembers calls
    // get().
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ThirdCityCommonOpenActivity> create(Provider<ThirdCityPresenter> presenterProvider) {
    return new ThirdCityCommonOpenActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ThirdCityCommonOpenActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Replaces any presenter already set.
    instance.presenter = presenterProvider.get();
  }
}
