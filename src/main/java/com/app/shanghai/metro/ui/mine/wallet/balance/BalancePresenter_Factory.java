/*
 * Dagger factory that builds a new BalancePresenter on each get() call, passing the DataService
 * from its provider to the constructor and then running the members injector on the result. The
 * asserts run only when assertions are enabled, so a null argument otherwise fails later at get().
 */
package com.app.shanghai.metro.ui.mine.wallet.balance;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BalancePresenter_Factory implements Factory<BalancePresenter> {
	private final MembersInjector<BalancePresenter> membersInjector;
	private final Provider<DataService> dataServiceProvider;

	public BalancePresenter_Factory(MembersInjector<BalancePresenter> membersInjector, Provider<DataService> dataServiceProvider) {
		assert (membersInjector != null);
		this.membersInjector = membersInjector;
		assert (dataServiceProvider != null);
		this.dataServiceProvider = dataServiceProvider;
	}

	@Override
	public BalancePresenter get() {
		return MembersInjectors.injectMembers(this.membersInjector, new BalancePresenter(this.dataServiceProvider.get()));
	}

	public static Factory<BalancePresenter> create(MembersInjector<BalancePresenter> membersInjector, Provider<DataService> dataServiceProvider) {
		return new BalancePresenter_Factory(membersInjector, dataServiceProvider);
	}
}
