/*
 * Dagger factory for BillDetailPresenter. get() builds a new presenter from whatever DataService
 * the provider returns, then runs the members injector over it before returning it, so each call
 * yields a separate instance. create() is the static way to wire the two dependencies in.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.billdetail;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class BillDetailPresenter_Factory implements Factory<BillDetailPresenter> {
  private final MembersInjector<BillDetailPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public BillDetailPresenter_Factory(
      MembersInjector<BillDetailPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // These checks are Java asserts, so they only take effect when assertions are enabled at run
    // time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public BillDetailPresenter get() {
    // The presenter is constructed first and injected second, so constructor code cannot rely on
    // member-injected fields.
    return MembersInjectors.injectMembers(
        membersInjector, new BillDetailPresenter(dataServiceProvider.get()));
  }

  public static Factory<BillDetailPresenter> create(
      MembersInjector<BillDetailPresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new BillDetailPresenter_Factory(membersInjector, dataServiceProvider);
  }
}
