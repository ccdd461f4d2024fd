package com.app.shanghai.metro.di;

import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;
import com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail.CashPledgeDetailAct;
import com.app.shanghai.metro.ui.mine.wallet.detail.billdetail.BillDetailActivity;
import com.app.shanghai.metro.ui.mine.wallet.detail.changzhou.ChangZhouBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.detail.dalian.DaLianBillFragment;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayActivity;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.travel.ElectronicInvoiceTravelActivity;

/**
 * Injects the screens' presenters; it depends on AppComponent for the DataService.
 */
public interface AppComponent2 {
    void inject(BalanceActivity activity);
    void inject(CashPledgeDetailAct activity);

    void inject(BillDetailActivity activity);

    void inject(DaLianBillFragment fragment);

    void inject(ChangZhouBillFragment fragment);

    void inject(ElectronicInvoiceTravelActivity activity);

    void inject(StrokeElectronicInvoiceDayActivity activity);
}
