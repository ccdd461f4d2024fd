package com.app.shanghai.metro.ui.ticket.thirdcity.open.cityinside;

import android.os.Bundle;

import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.thirdcity.open.CityOpenFragment;

/** Opens the ride code of an interconnected city (paid inside Alipay), the one in its arguments. */
public class AliPayInsideOpenFragment extends CityOpenFragment {
    public AliPayInsideOpenFragment() {
        super(null, null);
    }

    public static AliPayInsideOpenFragment newInstance(QrMarchant qrMarchant) {
        AliPayInsideOpenFragment fragment = new AliPayInsideOpenFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", qrMarchant);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initData(Bundle arguments) {
        QrMarchant qrMarchant = (QrMarchant) arguments.getSerializable("data");
        cityCode = qrMarchant.merchantId;
        cityName = qrMarchant.merchantId;
    }
}
