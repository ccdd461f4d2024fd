/*
 * Dagger factory for InputPhonePresenter. Each get call builds a new presenter around the
 * provider's DataService and applies the members injector to it before handing it out. The
 * presenter's constructor is package-private, and it can be called from here because the factory
 * sits in the same package.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.inputphone;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InputPhonePresenter_Factory implements Factory<InputPhonePresenter> {
  private final MembersInjector<InputPhonePresenter> membersInjector;
  private final Provider<DataService> dataServiceProvider;

  public InputPhonePresenter_Factory(
      MembersInjector<InputPhonePresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    // Java assertions run only when they are enabled. Otherwise a null provider is stored and
    // fails later, on the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public InputPhonePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new InputPhonePresenter(dataServiceProvider.get()));
  }

  /**
   * Static entry point that builds the same factory as the constructor, typed as Factory.
   */
  public static Factory<InputPhonePresenter> create(
      MembersInjector<InputPhonePresenter> membersInjector,
      Provider<DataService> dataServiceProvider) {
    return new InputPhonePresenter_Factory(membersInjector, dataServiceProvider);
  }
}
