/*
 * Injects the other-city wallet activity's presenter: create returns an injector around the
 * provider, and injectMembers takes one presenter from it per call.
 */
package com.app.shanghai.metro.ui.mine.wallet.othercity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the screen's presenter field from the provider.
 */
public final class MyWalletOtherCityAct_MembersInjector implements MembersInjector<MyWalletOtherCityAct> {
  private final Provider<OtherCityPayPresenter> presenterProvider;

  public MyWalletOtherCityAct_MembersInjector(Provider<OtherCityPayPresenter> presenterProvider) {
    // No assert here, so a null provider is accepted and only fails when injectMembers calls
    // get().
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MyWalletOtherCityAct> create(Provider<OtherCityPayPresenter> presenterProvider) {
    return new MyWalletOtherCityAct_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MyWalletOtherCityAct instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any presenter already in the field.
    instance.presenter = presenterProvider.get();
  }
}
