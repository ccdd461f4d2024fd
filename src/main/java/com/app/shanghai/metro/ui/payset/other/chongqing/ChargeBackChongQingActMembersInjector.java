/*
 * Fills the activity's presenter field for Dagger. create wraps a provider in a new injector, and
 * injectMembers assigns whatever the provider returns. A null target throws NullPointerException
 * before the provider is asked for anything.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargeBackChongQingActMembersInjector implements MembersInjector<ChargeBackChongQingAct> {
  private final Provider<ChargeBackChongQingPresenter> presenterProvider;

  public ChargeBackChongQingActMembersInjector(Provider<ChargeBackChongQingPresenter> presenterProvider) {  
    // The assert only runs when assertions are enabled, so without them a null provider fails
    // later, in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChargeBackChongQingAct> create(Provider<ChargeBackChongQingPresenter> presenterProvider) {  
      return new ChargeBackChongQingActMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChargeBackChongQingAct instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
