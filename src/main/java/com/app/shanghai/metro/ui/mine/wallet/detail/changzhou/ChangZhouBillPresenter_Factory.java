/*
 * Dagger factory for ChangZhouBillPresenter. get() builds a new presenter from the DataService the
 * provider supplies, then applies member injection to it before returning it, so each call yields
 * a fresh instance. create() is the static entry point that takes both dependencies.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.changzhou;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class ChangZhouBillPresenter_Factory implements Factory<ChangZhouBillPresenter> {
  private final MembersInjector<ChangZhouBillPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public ChangZhouBillPresenter_Factory(
      MembersInjector<ChangZhouBillPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // Being Java asserts, these null checks take effect only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ChangZhouBillPresenter get() {
    // Construction comes before member injection, so fields injected that way are not set yet
    // inside the constructor.
    return MembersInjectors.injectMembers(
        membersInjector, new ChangZhouBillPresenter(dataServiceProvider.get()));
  }

  public static Factory<ChangZhouBillPresenter> create(
      MembersInjector<ChangZhouBillPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new ChangZhouBillPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
