/*
 * Fills the fragment's chongQingTicketPresenter field from a Dagger provider: create wraps the
 * provider in an injector, and injectMembers rejects a null fragment before it assigns the field.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.chongqing;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the fragment's chongQingTicketPresenter from the provider. Each call takes whatever instance the
 * provider returns.
 */
public final class ChongQingTicketFragment_MembersInjector implements MembersInjector<ChongQingTicketFragment> {
  private final Provider<ChongQingTicketPresenter> presenterProvider;

  public ChongQingTicketFragment_MembersInjector(Provider<ChongQingTicketPresenter> presenterProvider) {
    // The assert only fires when assertions are enabled, so with them off a null provider is
    // stored and fails only at injection time.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChongQingTicketFragment> create(Provider<ChongQingTicketPresenter> presenterProvider) {
    return new ChongQingTicketFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChongQingTicketFragment instance) {
    // Fails fast with a clear message instead of a later NullPointerException on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.chongQingTicketPresenter = presenterProvider.get();
  }
}
