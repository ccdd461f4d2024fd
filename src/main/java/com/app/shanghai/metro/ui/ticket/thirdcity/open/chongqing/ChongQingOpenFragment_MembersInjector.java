/*
 * Fills the fragment's presenter field with whatever the Dagger provider returns, so
 * injectDependencies must run before createPresenter reads that field.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChongQingOpenFragment_MembersInjector
    implements MembersInjector<ChongQingOpenFragment> {
  private final Provider<ChongQingOpenPresenterImpl>
      presenterProvider;

  public ChongQingOpenFragment_MembersInjector(
      Provider<ChongQingOpenPresenterImpl> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChongQingOpenFragment> create(
      Provider<ChongQingOpenPresenterImpl> presenterProvider) {
    return new ChongQingOpenFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChongQingOpenFragment instance) {
    // A null fragment fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
