/*
 * Builds presenters for Dagger. Each get call constructs a new presenter with the DataService from
 * its provider, then runs the members injector on it before returning it.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity.open.chongqing;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChongQingOpenPresenterImpl_Factory
    implements Factory<ChongQingOpenPresenterImpl> {
  private final MembersInjector<ChongQingOpenPresenterImpl> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public ChongQingOpenPresenterImpl_Factory(
      MembersInjector<ChongQingOpenPresenterImpl> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // Both collaborators are checked only by assert, which the JVM skips unless assertions are
    // enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ChongQingOpenPresenterImpl get() {
    // Constructor injection comes first and member injection second, so any injected members see a
    // presenter whose dataService is already set.
    return MembersInjectors.injectMembers(membersInjector, new ChongQingOpenPresenterImpl(dataServiceProvider.get()));
  }

  public static Factory<ChongQingOpenPresenterImpl> create(
      MembersInjector<ChongQingOpenPresenterImpl> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new ChongQingOpenPresenterImpl_Factory(membersInjector, dataServiceProvider);
  }
}
