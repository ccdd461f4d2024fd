/*
 * Fills the invoice travel activity's presenter field: create builds the injector around a
 * provider, and injectMembers writes one presenter from it into the given activity.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class ElectronicInvoiceTravelActivity_MembersInjector implements MembersInjector<ElectronicInvoiceTravelActivity> {
  private final Provider<ElectronicInvoiceTravelPresenter> presenterProvider;

  public ElectronicInvoiceTravelActivity_MembersInjector(Provider<ElectronicInvoiceTravelPresenter> presenterProvider) {
    // Checked only when assertions are enabled at runtime.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ElectronicInvoiceTravelActivity> create(Provider<ElectronicInvoiceTravelPresenter> presenterProvider) {
    return new ElectronicInvoiceTravelActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ElectronicInvoiceTravelActivity instance) {
    // A null activity gets an explicit NullPointerException with a message, instead of one from
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice replaces the field with whatever the
    // provider returns next.
    instance.presenter = presenterProvider.get();
  }
}
