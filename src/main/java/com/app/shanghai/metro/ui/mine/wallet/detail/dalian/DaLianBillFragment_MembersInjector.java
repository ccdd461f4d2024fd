/*
 * Dagger members injector that sets DaLianBillFragment.presenter from its provider. The provider
 * is queried on each injectMembers call, so whether fragments share a presenter depends on the
 * provider's scope. A null fragment is rejected with NullPointerException before the provider is
 * asked for anything.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.dalian;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DaLianBillFragment_MembersInjector
    implements MembersInjector<DaLianBillFragment> {
  private final Provider<DaLianBillPresenter> presenterProvider;

  public DaLianBillFragment_MembersInjector(Provider<DaLianBillPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DaLianBillFragment> create(
      Provider<DaLianBillPresenter> presenterProvider) {
    return new DaLianBillFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DaLianBillFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // presenter has package access, which lets this class in the same package assign it directly.
    instance.presenter = presenterProvider.get();
  }
}
