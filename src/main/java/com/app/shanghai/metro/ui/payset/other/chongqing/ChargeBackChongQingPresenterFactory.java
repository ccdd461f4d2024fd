/*
 * Builds the charge-back presenter for Dagger. Each get creates a new presenter with a DataService
 * from its provider, then runs the members injector on it before returning it. create is the
 * static entry that wraps both arguments in a factory.
 */
package com.app.shanghai.metro.ui.payset.other.chongqing;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChargeBackChongQingPresenterFactory implements Factory<ChargeBackChongQingPresenter> {
  private final MembersInjector<ChargeBackChongQingPresenter> membersInjector;

  private final Provider<DataService> dataServiceProvider;

  public ChargeBackChongQingPresenterFactory(MembersInjector<ChargeBackChongQingPresenter> membersInjector, Provider<DataService> dataServiceProvider) {  
    // These asserts only guard construction when assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public ChargeBackChongQingPresenter get() {  
    return createPresenter();
  }

  public ChargeBackChongQingPresenter createPresenter() {  
    // Constructor injection comes first and member injection second, so injected fields are not
    // yet set while the constructor runs.
    return MembersInjectors.injectMembers(membersInjector, new ChargeBackChongQingPresenter(dataServiceProvider.get()));
  }

  public static Factory<ChargeBackChongQingPresenter> create(MembersInjector<ChargeBackChongQingPresenter> membersInjector, Provider<DataService> dataServiceProvider) {  
    return new ChargeBackChongQingPresenterFactory(membersInjector, dataServiceProvider);
  }
}
