/*
 * Fills the fragment's presenter field for Dagger. create wraps a provider in a new injector, and
 * injectMembers assigns whatever the provider returns. A null target throws NullPointerException
 * before the provider is asked for anything.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChongQingPayListFragmentMembersInjector implements MembersInjector<ChongQingPayListFragment> {
  private final Provider<ChongQingPayListPresenter> presenterProvider;

  public ChongQingPayListFragmentMembersInjector(Provider<ChongQingPayListPresenter> presenterProvider) {  
    // The assert only runs when assertions are enabled, so without them a null provider fails
    // later, in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChongQingPayListFragment> create(Provider<ChongQingPayListPresenter> presenterProvider) {  
      return new ChongQingPayListFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChongQingPayListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
