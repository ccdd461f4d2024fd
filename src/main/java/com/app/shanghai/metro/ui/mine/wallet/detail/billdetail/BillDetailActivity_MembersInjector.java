/*
 * Writes a fresh presenter from the provider into the activity on each injectMembers call; a null
 * activity throws NullPointerException before the provider is asked.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.billdetail;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class BillDetailActivity_MembersInjector implements MembersInjector<BillDetailActivity> {
  private final Provider<BillDetailPresenter> presenterProvider;

  public BillDetailActivity_MembersInjector(Provider<BillDetailPresenter> presenterProvider) {
    // Checked only with assertions enabled; without them a null provider fails at the first
    // injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BillDetailActivity> create(Provider<BillDetailPresenter> presenterProvider) {
    return new BillDetailActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BillDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
