/*
 * Supplies the bill fragment's presenter: create wraps a provider, and each injectMembers call
 * asks that provider for a presenter and writes it into the fragment.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.changzhou;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the fragment's package-private presenter field from the provider.
 */
public final class ChangZhouBillFragment_MembersInjector
    implements MembersInjector<ChangZhouBillFragment> {
  /**
   * Asked once per injectMembers call; whether it hands out a new or a shared presenter depends on
   * its binding.
   */
  private final Provider<ChangZhouBillPresenter> presenterProvider;

  public ChangZhouBillFragment_MembersInjector(Provider<ChangZhouBillPresenter> presenterProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later, at get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChangZhouBillFragment> create(
      Provider<ChangZhouBillPresenter> presenterProvider) {
    return new ChangZhouBillFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChangZhouBillFragment instance) {
    // A null fragment is rejected with an explicit NullPointerException rather than failing on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This must run before createPresenter, which calls attachView on this field.
    instance.presenter = presenterProvider.get();
  }
}
