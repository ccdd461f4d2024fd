/*
 * Implements Dagger's MembersInjector for the fragment. Each injectMembers call asks the provider
 * once and stores the result in the fragment's presenter field.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.guangzhou;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuangZhouOpenFragment_MembersInjector implements MembersInjector<GuangZhouOpenFragment> {
  private final Provider<GuangZhouOpenPresenter> provider;

  public GuangZhouOpenFragment_MembersInjector(Provider<GuangZhouOpenPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<GuangZhouOpenFragment> create(Provider<GuangZhouOpenPresenter> provider) {
    return new GuangZhouOpenFragment_MembersInjector(provider);
  }

  @Override
  public void injectMembers(GuangZhouOpenFragment fragment) {
    // A null fragment fails at once with a NullPointerException, before the provider is asked for
    // anything.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    fragment.presenter = provider.get();
  }
}
