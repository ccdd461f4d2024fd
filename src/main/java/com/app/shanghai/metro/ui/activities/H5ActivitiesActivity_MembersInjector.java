/*
 * Each injectMembers call asks the provider anew and writes the result into the bridge field, so
 * whether screens share one bridge depends on the provider's scope. Unlike the other injectors,
 * the constructor does not check the provider.
 */
package com.app.shanghai.metro.ui.activities;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger injector that fills the activity's package-private bridge field from the provider.
 */
public final class H5ActivitiesActivity_MembersInjector implements MembersInjector<H5ActivitiesActivity> {
  private final Provider<NearbyStationBridge> bridgeProvider;

  public H5ActivitiesActivity_MembersInjector(Provider<NearbyStationBridge> bridgeProvider) {
    this.bridgeProvider = bridgeProvider;
  }

  public static MembersInjector<H5ActivitiesActivity> create(Provider<NearbyStationBridge> bridgeProvider) {
    return new H5ActivitiesActivity_MembersInjector(bridgeProvider);
  }

  @Override
  public void injectMembers(H5ActivitiesActivity instance) {
    // A null target fails at once, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.nearbyStationBridge = bridgeProvider.get();
  }
}
