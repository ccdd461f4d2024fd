/*
 * Creates the day-invoice presenter for injection. Each get builds a new presenter from a
 * DataService taken from its provider. It then runs the members injector over that presenter
 * before returning it.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StrokeElectronicInvoiceDayPresenter_Factory implements Factory<StrokeElectronicInvoiceDayPresenter> {
  private final MembersInjector<StrokeElectronicInvoiceDayPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public StrokeElectronicInvoiceDayPresenter_Factory(
      MembersInjector<StrokeElectronicInvoiceDayPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public StrokeElectronicInvoiceDayPresenter get() {
    // Constructor injection happens first, and any field injection by the members injector happens
    // on the finished instance.
    return MembersInjectors.injectMembers(
        membersInjector, new StrokeElectronicInvoiceDayPresenter(dataServiceProvider.get()));
  }

  public static Factory<StrokeElectronicInvoiceDayPresenter> create(
      MembersInjector<StrokeElectronicInvoiceDayPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new StrokeElectronicInvoiceDayPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
