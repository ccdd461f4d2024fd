/*
 * Writes a fresh presenter from the provider into the activity on every injectMembers call; a null
 * activity throws NullPointerException before the provider is asked.
 */
package com.app.shanghai.metro.ui.lostfound.queryorder.inputphone;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private presenter field from the provider.
 */
public final class InputPhoneQueryActivity_MembersInjector implements MembersInjector<InputPhoneQueryActivity> {
  private final Provider<InputPhonePresenter> presenterProvider;

  public InputPhoneQueryActivity_MembersInjector(Provider<InputPhonePresenter> presenterProvider) {
    // Checked only when assertions are enabled; without them a null provider fails at the first
    // injectMembers call instead.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InputPhoneQueryActivity> create(Provider<InputPhonePresenter> presenterProvider) {
    return new InputPhoneQueryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InputPhoneQueryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
