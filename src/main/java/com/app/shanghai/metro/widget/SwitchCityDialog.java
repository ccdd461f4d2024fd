/*
 * Shows a confirm dialog that names the target city's merchant. Cancel only closes it; sure closes
 * it and then passes the same QrMarchant back to the listener.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.output.QrMarchant;

/**
 * Asks whether to switch the ride code to a city; the sure button tells the listener.
 */
public class SwitchCityDialog extends Dialog {
    public interface OnSelectListener {
        void OnSureClick(QrMarchant marchant);
    }

    public SwitchCityDialog(Context context, final QrMarchant marchant, final OnSelectListener listener) {
        super(context);
        setContentView(R.layout.dialog_gz_switch_city);
        ((TextView) findViewById(R.id.gz_switch_city_tip)).setText(
                context.getString(R.string.gz_switch_city_tip, marchant.merchantName));
        findViewById(R.id.gz_switch_city_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.gz_switch_city_sure).setOnClickListener(v -> {
            // Dismissing first means the dialog is gone before the listener starts any switch.
            dismiss();
            listener.OnSureClick(marchant);
        });
    }
}
