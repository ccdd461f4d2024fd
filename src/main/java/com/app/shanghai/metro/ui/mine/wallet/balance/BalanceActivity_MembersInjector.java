/*
 * Writes a fresh presenter from the provider into the activity on each injectMembers call; a null
 * activity throws NullPointerException before the provider is asked.
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class BalanceActivity_MembersInjector implements MembersInjector<BalanceActivity> {
  private final Provider<BalancePresenter> presenterProvider;

  public BalanceActivity_MembersInjector(Provider<BalancePresenter> presenterProvider) {
    // Checked only with assertions enabled; without them a null provider fails at injectMembers
    // instead.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BalanceActivity> create(Provider<BalancePresenter> presenterProvider) {
    return new BalanceActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BalanceActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
