/*
 * Dagger members injector that fills the fragment's presenter field from a provider. create is
 * shorthand for the constructor, and injectMembers rejects a null fragment with a
 * NullPointerException before it touches the provider.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GuangZhouTicketFragment_MembersInjector
    implements MembersInjector<GuangZhouTicketFragment> {
  private final Provider<GuangZhouTicketPresenter> presenterProvider;

  public GuangZhouTicketFragment_MembersInjector(
      Provider<GuangZhouTicketPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GuangZhouTicketFragment> create(
      Provider<GuangZhouTicketPresenter> presenterProvider) {
    return new GuangZhouTicketFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GuangZhouTicketFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so whether fragments share one presenter depends
    // on how that provider is scoped.
    instance.presenter = this.presenterProvider.get();
  }
}
