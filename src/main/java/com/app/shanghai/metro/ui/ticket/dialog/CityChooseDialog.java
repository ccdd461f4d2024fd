/*
 * Shows the names of the given merchants in a list. A tap dismisses the dialog, and if the tapped
 * merchant differs from the current one, it passes that merchant to the ticket view. setMarchants
 * can swap the list later, and the click handler looks up the latest list by position.
 */
package com.app.shanghai.metro.ui.ticket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.ThirdCityContract;
import com.app.shanghai.metro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of cities with a ride code. Choosing another city than the current one asks the
 * ticket view to confirm the switch (showSwitchCityDialog).
 */
public class CityChooseDialog extends Dialog {
    private final ArrayAdapter<String> adapter;
    /**
     * Read by the click handler at tap time, so it must stay in step with the adapter's rows;
     * setMarchants replaces both together.
     */
    private List<QrMarchant> marchants = new ArrayList<>();

    public CityChooseDialog(Context context, List<QrMarchant> marchants, final QrMarchant current,
                            final ThirdCityContract.BaseView view) {
        super(context);
        setContentView(R.layout.dialog_gz_city_choose);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.gz_city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, v, position, id) -> {
            dismiss();
            QrMarchant chosen = this.marchants.get(position);
            // A null current city makes any choice count as a switch. Merchants are compared by
            // merchantId, so picking the current city again only closes the dialog.
            if (current == null || !StringUtils.equals(current.merchantId, chosen.merchantId)) {
                view.showSwitchCityDialog(chosen);
            }
        });
        setMarchants(marchants);
    }

    public void setMarchants(List<QrMarchant> marchants) {
        // The list is kept by reference, and the adapter is refilled from it in the same order, so
        // positions match.
        this.marchants = marchants;
        adapter.clear();
        for (QrMarchant m : marchants) {
            adapter.add(m.merchantName);
        }
    }
}
