/*
 * Dagger factory for DaLianBillPresenter. get() creates a new presenter from the provider's
 * DataService and runs member injection on it before returning, so each call returns a distinct
 * instance. create() is the static method that wires the two dependencies together.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.dalian;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DaLianBillPresenter_Factory implements Factory<DaLianBillPresenter> {
  private final MembersInjector<DaLianBillPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public DaLianBillPresenter_Factory(
      MembersInjector<DaLianBillPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // Java asserts, so these checks only run when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public DaLianBillPresenter get() {
    // The constructor runs before member injection, so member-injected fields are still unset
    // while it executes.
    return MembersInjectors.injectMembers(
        membersInjector, new DaLianBillPresenter(dataServiceProvider.get()));
  }

  public static Factory<DaLianBillPresenter> create(
      MembersInjector<DaLianBillPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new DaLianBillPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
