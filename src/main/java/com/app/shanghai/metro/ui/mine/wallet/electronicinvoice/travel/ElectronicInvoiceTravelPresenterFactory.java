/*
 * Dagger factory for ElectronicInvoiceTravelPresenter: every get builds a new presenter with a
 * DataService taken from the provider at that moment, then runs members injection on it. create is
 * the static way to build the factory from the two dependencies.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ElectronicInvoiceTravelPresenterFactory implements Factory<ElectronicInvoiceTravelPresenter> {
  private final MembersInjector<ElectronicInvoiceTravelPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public ElectronicInvoiceTravelPresenterFactory(
      MembersInjector<ElectronicInvoiceTravelPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null dependency is stored
    // without a check.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ElectronicInvoiceTravelPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ElectronicInvoiceTravelPresenter(dataServiceProvider.get()));
  }

  public static Factory<ElectronicInvoiceTravelPresenter> create(
      MembersInjector<ElectronicInvoiceTravelPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new ElectronicInvoiceTravelPresenterFactory(membersInjector, dataServiceProvider);
  }
}
