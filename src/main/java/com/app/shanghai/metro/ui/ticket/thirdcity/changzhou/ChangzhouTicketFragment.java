package com.app.shanghai.metro.ui.ticket.thirdcity.changzhou;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.di.component.ActivityComponent;
import com.app.shanghai.metro.output.BannerAd;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.dialog.CityChooseDialog;
import com.app.shanghai.metro.widget.SwitchCityDialog;

import java.util.List;

import javax.inject.Inject;

/**
 * The Changzhou ride code in the launcher's ticket area: consulted each time it shows; a user not
 * registered yet gets the register page. The city's name opens the city chooser.
 */
public class ChangzhouTicketFragment extends BaseFragment implements ChangzhouContract.View {
    @Inject
    public ChangzhouTicketPresenter presenter;
    private ImageView qrCode;
    private CityChooseDialog cityChooseDialog;
    private SwitchCityDialog switchCityDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yi_ticket;
    }

    @Override
    public void inject() {
        getComponent(ActivityComponent.class).inject(this);
    }

    @Override
    public BasePresenter createPresenter() {
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initView(View view) {
        TextView city = view.findViewById(R.id.yi_ticket_city);
        city.setText(getString(R.string.yi_ticket_city, presenter.getCurrentMarchant().merchantName));
        city.setOnClickListener(v -> presenter.switchToNewCity());
        qrCode = view.findViewById(R.id.yi_ticket_code);
        qrCode.setOnClickListener(v -> presenter.consultQrCode());
        presenter.initSdk(mActivity);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            presenter.consultQrCode();
        }
    }

    // the SDK may answer on its request thread
    @Override
    public void showQrCode(Bitmap bitmap, int expiresIn) {
        mActivity.runOnUiThread(() -> qrCode.setImageBitmap(bitmap));
    }

    @Override
    public void showMsg(String msg) {
        mActivity.runOnUiThread(() -> super.showMsg(msg));
    }

    @Override
    public void hideLoading() {
        mActivity.runOnUiThread(super::hideLoading);
    }

    @Override
    public void showRegisterUrl(String url) {
        IntentExtras.openWebPage(mActivity, "", url);
    }

    @Override
    public void showMarchants(List<QrMarchant> marchants) {
        if (cityChooseDialog == null) {
            cityChooseDialog = new CityChooseDialog(mActivity, marchants, presenter.getCurrentMarchant(), this);
        }
        cityChooseDialog.setMarchants(marchants);
        cityChooseDialog.show();
    }

    @Override
    public void showSwitchCityDialog(QrMarchant marchant) {
        switchCityDialog = new SwitchCityDialog(mActivity, marchant, chosen -> presenter.switchCity(chosen, mActivity));
        switchCityDialog.show();
    }

    /** This page has no banners and no new-city tip. */
    @Override
    public void showBanners(BannerAd bottomLeft, BannerAd topLeft, BannerAd topRight, BannerAd bgColor,
                            List<BannerAd> singleImage, BannerAd outerscropd) {
    }

    @Override
    public void showNewCityTip(String cityName) {
    }
}
