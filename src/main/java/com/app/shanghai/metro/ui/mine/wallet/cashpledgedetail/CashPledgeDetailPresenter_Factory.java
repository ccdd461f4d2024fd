/*
 * Dagger factory for CashPledgeDetailPresenter: each get() call takes a DataService from
 * dataServiceProvider, constructs a new presenter with it and runs it through the members injector
 * before returning it. create is a static shortcut for the constructor.
 */
package com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail;

import com.app.shanghai.metro.data.DataService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CashPledgeDetailPresenter_Factory implements Factory<CashPledgeDetailPresenter> {
	private final MembersInjector<CashPledgeDetailPresenter> membersInjector;
	private final Provider<DataService> dataServiceProvider;

	public CashPledgeDetailPresenter_Factory(MembersInjector<CashPledgeDetailPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
		// Checked only when assertions are enabled; otherwise a null argument surfaces at get().
		assert (membersInjector != null);
		this.membersInjector = membersInjector;
		assert (dataServiceProvider != null);
		this.dataServiceProvider = dataServiceProvider;
	}

	@Override
	public CashPledgeDetailPresenter get() {
		return MembersInjectors.injectMembers(this.membersInjector, new CashPledgeDetailPresenter(this.dataServiceProvider.get()));
	}

	public static Factory<CashPledgeDetailPresenter> create(MembersInjector<CashPledgeDetailPresenter> membersInjector, Provider<DataService> dataServiceProvider) {
		return new CashPledgeDetailPresenter_Factory(membersInjector, dataServiceProvider);
	}
}
