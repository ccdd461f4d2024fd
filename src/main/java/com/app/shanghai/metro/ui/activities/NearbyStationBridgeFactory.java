/*
 * Creates NearbyStationBridge objects for Dagger. Each get or newInstance call takes a fresh
 * DataService and SearchHistory from the providers, calls the constructor, and then runs the
 * members injector on the new object. The static create method is the entry point for building the
 * factory from its three dependencies.
 */
package com.app.shanghai.metro.ui.activities;

import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.data.SearchHistory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NearbyStationBridgeFactory implements Factory {
    private final MembersInjector<NearbyStationBridge> membersInjector;

    private final javax.inject.Provider<DataService> dataServiceProvider;

    private final javax.inject.Provider<SearchHistory> stationHistoryProvider;

    @Override
    public Object get() {
        return newInstance();
    }

    public NearbyStationBridgeFactory(
            MembersInjector<NearbyStationBridge> membersInjector,
            javax.inject.Provider<DataService> dataServiceProvider,
            javax.inject.Provider<SearchHistory> stationHistoryProvider) {
        // These asserts run only when assertions are enabled. Otherwise a null provider goes
        // unnoticed until newInstance dereferences it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataServiceProvider != null;
        this.dataServiceProvider = dataServiceProvider;
        assert stationHistoryProvider != null;
        this.stationHistoryProvider = stationHistoryProvider;
    }

    public NearbyStationBridge newInstance() {
        // Members are injected after construction, so fields that the constructor does not set get
        // filled on the finished object.
        return MembersInjectors.injectMembers(
                membersInjector,
                new NearbyStationBridge(
                        dataServiceProvider.get(), stationHistoryProvider.get()));
    }

    public static Factory<NearbyStationBridge> create(
            MembersInjector<NearbyStationBridge> membersInjector,
            javax.inject.Provider<DataService> dataServiceProvider,
            javax.inject.Provider<SearchHistory> stationHistoryProvider) {
        return new NearbyStationBridgeFactory(
                membersInjector, dataServiceProvider, stationHistoryProvider);
    }
}
