/*
 * Injects the bill fragment by setting its presenter field to whatever the provider returns on
 * each call. setPresenter depends on this having run first.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GuangZhouBillFragment_MembersInjector implements MembersInjector<GuangZhouBillFragment> {
    private final Provider<GuangZhouBillPresenter> presenterProvider;

    public GuangZhouBillFragment_MembersInjector(Provider<GuangZhouBillPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GuangZhouBillFragment> create(Provider<GuangZhouBillPresenter> presenterProvider) {
        return new GuangZhouBillFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(GuangZhouBillFragment instance) {
        // A null fragment is rejected with a NullPointerException instead of being skipped
        // silently.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
