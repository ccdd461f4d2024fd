/*
 * Fills the fragment's presenter field from a Dagger provider. create and the constructor keep the
 * provider. injectMembers delegates to injectFragment, which throws NullPointerException for a
 * null fragment and otherwise assigns a presenter taken from the provider.
 */
package com.app.shanghai.metro.ui.payset.other.guangzhou;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuangZhouPayListOpenListFragment_MembersInjector implements MembersInjector<GuangZhouPayListOpenListFragment> {
  private final Provider<GuangZhouPayListPresenter> presenterProvider;

  @Override
  public void injectMembers(GuangZhouPayListOpenListFragment instance) {
    injectFragment(instance);
  }

  public GuangZhouPayListOpenListFragment_MembersInjector(Provider<GuangZhouPayListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GuangZhouPayListOpenListFragment> create(Provider<GuangZhouPayListPresenter> presenterProvider) {
      return new GuangZhouPayListOpenListFragment_MembersInjector(presenterProvider);
  }

  public void injectFragment(GuangZhouPayListOpenListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls presenterProvider.get(), so whether fragments share a presenter depends
    // on that provider.
    instance.presenter = presenterProvider.get();
  }
}
