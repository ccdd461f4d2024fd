/*
 * Injects the activity by setting its presenter field to whatever the provider returns on each
 * call. setPresenter depends on this having run first.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GuangZhouDanBianActivity_MembersInjector implements MembersInjector<GuangZhouDanBianActivity> {
    private final Provider<GuangZhouDanBianPresenter> presenterProvider;

    public GuangZhouDanBianActivity_MembersInjector(Provider<GuangZhouDanBianPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GuangZhouDanBianActivity> create(Provider<GuangZhouDanBianPresenter> presenterProvider) {
        return new GuangZhouDanBianActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(GuangZhouDanBianActivity instance) {
        // A null activity is rejected with a NullPointerException instead of being skipped
        // silently.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
