/*
 * Declares the contract for the list screen: the view receives the whole list at once, and the
 * presenter loads it without any page argument.
 */
package com.app.shanghai.metro.ui.mine.wallet.detail.guangzhou;

import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.base.BaseView;
import com.app.shanghai.metro.output.GuangZhouDanBianBean;

import java.util.List;

public interface GuangZhouDanBianContract {
    interface DanBianView extends BaseView  {
        void showMakeUpList(List<GuangZhouDanBianBean> beans);
    }

    abstract class DanBianPresenter extends BasePresenter<DanBianView> {
        abstract void loadMakeUpList();
    }
}
