/*
 * Writes a fresh presenter from the provider into the activity on each injectMembers call; a null
 * activity throws NullPointerException before the provider is asked.
 */
package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class CashPledgeDetailAct_MembersInjector implements MembersInjector<CashPledgeDetailAct> {
  private final Provider<CashPledgeDetailPresenter> presenterProvider;

  public CashPledgeDetailAct_MembersInjector(Provider<CashPledgeDetailPresenter> presenterProvider) {
    // Checked only when assertions are enabled; without them a null provider fails at the first
    // injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CashPledgeDetailAct> create(Provider<CashPledgeDetailPresenter> presenterProvider) {
    return new CashPledgeDetailAct_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CashPledgeDetailAct instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
