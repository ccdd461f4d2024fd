/*
 * Injects the day-invoice presenter into the activity's presenter field. It takes a fresh instance
 * from the provider on each call, and it rejects a null activity with a NullPointerException
 * before it touches the provider.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StrokeElectronicInvoiceDayMembersInjector implements MembersInjector<StrokeElectronicInvoiceDayActivity> {
  private final Provider<StrokeElectronicInvoiceDayPresenter> presenterProvider;

  public StrokeElectronicInvoiceDayMembersInjector(
      Provider<StrokeElectronicInvoiceDayPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StrokeElectronicInvoiceDayActivity> create(
      Provider<StrokeElectronicInvoiceDayPresenter> presenterProvider) {
    return new StrokeElectronicInvoiceDayMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StrokeElectronicInvoiceDayActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned straight to the package-visible field, which is why presenter in the activity is
    // not private.
    instance.presenter = presenterProvider.get();
  }
}
