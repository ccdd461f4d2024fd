/*
 * initView builds the entry list from ENTRIES and initData fills the ticket area; choosing a city
 * later rebuilds that area. The chosen city lives in the shared AppUserInfoUitl instance, so
 * showTicket follows whatever last set it. As a Supplier, the activity also hands out one
 * ActivityComponent, made on first request. Results of activities started from here are passed on
 * to the ticket fragment shown at that moment.
 */
package com.app.shanghai.metro.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.shanghai.metro.MetroApplication;
import com.app.shanghai.metro.di.component.ActivityComponent;
import com.app.shanghai.metro.di.component.DaggerActivityComponent;
import com.app.shanghai.metro.injection.Supplier;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.spmodel.SpCacheModel;
import com.app.shanghai.metro.ui.ticket.thirdcity.CityCode;
import com.app.shanghai.metro.ui.ticket.thirdcity.guangzhou.GuangZhouTicketFragment;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.ui.lostfound.main.LostFindMainActivity;
import com.app.shanghai.metro.ui.lostfound.queryorder.inputphone.InputPhoneQueryActivity;
import com.app.shanghai.metro.ui.mine.wallet.balance.BalanceActivity;
import com.app.shanghai.metro.ui.mine.wallet.cashpledgedetail.CashPledgeDetailAct;
import com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.storeday.StrokeElectronicInvoiceDayActivity;
import com.app.shanghai.metro.ui.running.RunInfoActivity;
import com.app.shanghai.metro.ui.runtimelist.LineListRunActivity;

/**
 * The launcher: the app's home, whose entries open the other screens. Its ticket area shows the
 * ride code of the current city (AppUserInfoUitl.getCurrentCity), if it has one here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Supplier<ActivityComponent> {
    /** The app's picture cache, under both names its readers use. */
    public static final SpCacheModel spCacheModel = new SpCacheModel();
    /**
     * Being static, the cache lives as long as the process, not as long as the activity.
     */
    public static final SpCacheModel dataManager = spCacheModel;

    /** Each city's ride-code fragment, by its city code: a new city is one more line. */
    private static final Map<CityCode, Class<? extends Fragment>> TICKETS = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps this put order, which is also the order ticketCities returns and the
        // city dialog lists: Guangzhou first, Chongqing last.
        TICKETS.put(CityCode.CityCodeGz, GuangZhouTicketFragment.class);
        TICKETS.put(CityCode.CityCodeCz, com.app.shanghai.metro.ui.ticket.thirdcity.changzhou.ChangzhouTicketFragment.class);
        TICKETS.put(CityCode.CityCodeSz, com.app.shanghai.metro.ui.ticket.thirdcity.suzhou.SuzhouQrCodeFragment.class);
        TICKETS.put(CityCode.CityCodeCq, com.app.shanghai.metro.ui.ticket.thirdcity.chongqing.ChongQingTicketFragment.class);
    }

    /** The home's entries: a label and the screen it opens, for the screens no other screen opens. */
    private static final Object[][] ENTRIES = {
            {R.string.my_balance, BalanceActivity.class},
            {R.string.cash_pledge_detail, CashPledgeDetailAct.class},
            {R.string.city_bill, com.app.shanghai.metro.ui.mine.wallet.detail.CityBillActivity.class},
            {R.string.main_day_invoice, StrokeElectronicInvoiceDayActivity.class},
            {R.string.main_line_list, LineListRunActivity.class},
            {R.string.run_string_1, RunInfoActivity.class},
            {R.string.title_loss_and_found, LostFindMainActivity.class},
            {R.string.query_lost, InputPhoneQueryActivity.class},
            {R.string.pay_set_charge_back, com.app.shanghai.metro.ui.payset.other.chongqing.ChargeBackChongQingAct.class},
    };

    /**
     * Made lazily by get and kept for the activity's life, so every caller gets the same
     * component.
     */
    private ActivityComponent activityComponent;

    /** The cities that have a ride code here. */
    public static List<QrMarchant> ticketCities() {
        // A new list is built on each call, one QrMarchant per key of TICKETS from its code and
        // name, so callers may change it freely.
        List<QrMarchant> cities = new ArrayList<>();
        for (CityCode city : TICKETS.keySet()) {
            cities.add(new QrMarchant(city.getCityCode(), city.getCityName()));
        }
        return cities;
    }

    /** Shows the current city's ride code in the ticket area, or none. */
    public void showTicket() {
        // Null when no city is chosen; then nothing is added below and the area ends up empty.
        QrMarchant current = AppUserInfoUitl.getInstance().getCurrentCity();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment shown = fm.findFragmentById(R.id.main_ticket);
        // Removing the shown fragment first makes each call replace rather than stack, and clears
        // the area when the new city has no ride code here.
        if (shown != null) {
            transaction.remove(shown);
        }
        for (Map.Entry<CityCode, Class<? extends Fragment>> ticket : TICKETS.entrySet()) {
            // A city matches when its merchantId equals a key's code; one not in TICKETS adds
            // nothing. For example, a merchantId equal to CityCodeGz's code adds only
            // GuangZhouTicketFragment.
            if (current != null && StringUtils.equals(current.merchantId, ticket.getKey().getCityCode())) {
                // instantiate builds the fragment by class name through its no-argument
                // constructor, so each ticket fragment needs a public one.
                transaction.add(R.id.main_ticket, Fragment.instantiate(this, ticket.getValue().getName()));
            }
        }
        // commitNow applies the removal and addition at once, so a findFragmentById right after,
        // as in onActivityResult, already sees the new fragment.
        transaction.commitNow();
    }

    /** Picks the city whose ride code the ticket area shows. */
    private void chooseCity() {
        final List<QrMarchant> cities = ticketCities();
        // names keeps the order of cities, so the dialog's index which maps straight back through
        // cities.get(which).
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).merchantName;
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            // The choice is stored in the shared instance first, because showTicket reads it back
            // from there.
            AppUserInfoUitl.getInstance().currentCity = cities.get(which);
            showTicket();
        }).show();
    }

    @Override
    public ActivityComponent get() {
        // The component is built from the application's AppComponent on the first call only.
        if (activityComponent == null) {
            activityComponent = new DaggerActivityComponent(((MetroApplication) getApplication()).getAppComponent());
        }
        return activityComponent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void setActionBar() {
    }

    @Override
    public void initInjector() {
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.app_name));
        // The city control opens the chooser; the entries below use this activity as their
        // listener instead.
        findViewById(R.id.main_city).setOnClickListener(v -> chooseCity());
        ViewGroup entries = (ViewGroup) findViewById(R.id.main_entries);
        for (Object[] entry : ENTRIES) {
            // Inflated without attaching so the layout params come from entries while addView does
            // the attaching.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_main_entry, entries, false);
            // Each ENTRIES row must be a string resource id then an Activity class; this cast and
            // the one in onClick fail on a row of other types.
            item.setText((Integer) entry[0]);
            // The tag carries the target class, so one listener, onClick, serves every entry.
            item.setTag(entry[1]);
            item.setOnClickListener(this);
            entries.addView(item);
        }
    }

    @Override
    public void initData() {
        // Shows the ride code of the city already current when the screen starts.
        showTicket();
    }

    /** The ticket fragments start their pages from this activity; their results go on to them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment ticket = getSupportFragmentManager().findFragmentById(R.id.main_ticket);
        // With no ticket shown, only the base class sees the result.
        if (ticket != null) {
            ticket.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the entries get this activity as listener, so every tag reaching here is an
        // Activity class.
        startActivity(new Intent(this, (Class<?>) v.getTag()));
    }
}
