/*
 * Lays out the shared ride-code page: a city label that opens the chooser through the presenter,
 * and a code image that asks for a new code when tapped. Subclasses supply the presenter, the code
 * request and the SDK setup. initView calls initSdk after the views exist, and the code is
 * requested again each time the fragment becomes visible. The chooser flow runs showMarchants,
 * then CityChooseDialog, then showSwitchCityDialog, and a confirmed choice reaches the presenter's
 * switchCity.
 */
package com.app.shanghai.metro.ui.ticket.thirdcity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseFragment;
import com.app.shanghai.metro.output.BannerAd;
import com.app.shanghai.metro.output.QrMarchant;
import com.app.shanghai.metro.ui.ticket.dialog.CityChooseDialog;
import com.app.shanghai.metro.widget.SwitchCityDialog;

import java.util.List;

/**
 * A YiSDK city's ride code (Changzhou, Suzhou) in the launcher's ticket area: consulted each time
 * it shows; a user not registered yet gets the register page. The city's name opens the city
 * chooser. Each city's fragment hands in its presenter.
 */
public abstract class YiTicketFragment extends BaseFragment implements ThirdCityContract.BaseView {
    private ImageView qrCode;
    /**
     * Built once and reused; later calls only replace its list.
     */
    private CityChooseDialog cityChooseDialog;
    private SwitchCityDialog switchCityDialog;

    protected abstract ThirdCityPresenter2 ticketPresenter();

    protected abstract void consultQrCode();

    protected abstract void initSdk();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yi_ticket;
    }

    @Override
    public void initView(View view) {
        TextView city = view.findViewById(R.id.yi_ticket_city);
        // getCurrentMarchant must return a city here, because its name is read directly.
        city.setText(getString(R.string.yi_ticket_city, ticketPresenter().getCurrentMarchant().merchantName));
        city.setOnClickListener(v -> ticketPresenter().switchToNewCity());
        qrCode = view.findViewById(R.id.yi_ticket_code);
        qrCode.setOnClickListener(v -> consultQrCode());
        // Runs last, so the SDK starts only after the views it updates exist.
        initSdk();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            consultQrCode();
        }
    }

    // the SDK may answer on its request thread
    public void showQrCode(Bitmap bitmap, int expiresIn) {
        // qrCode is assigned in initView, so this must only be called once the view has been
        // created.
        mActivity.runOnUiThread(() -> qrCode.setImageBitmap(bitmap));
    }

    @Override
    public void showMsg(String msg) {
        // Posting to the UI thread lets SDK callbacks report messages from any thread.
        mActivity.runOnUiThread(() -> super.showMsg(msg));
    }

    @Override
    public void hideLoading() {
        // Posted for the same reason as showMsg, because the loading indicator may be hidden from
        // an SDK thread.
        mActivity.runOnUiThread(super::hideLoading);
    }

    protected void openRegisterPage(String url) {
        IntentExtras.openWebPage(mActivity, "", url);
    }

    @Override
    public void showMarchants(List<QrMarchant> marchants) {
        if (cityChooseDialog == null) {
            // The current city is passed in only once, when the dialog is first built.
            cityChooseDialog = new CityChooseDialog(mActivity, marchants, ticketPresenter().getCurrentMarchant(), this);
        }
        cityChooseDialog.setMarchants(marchants);
        cityChooseDialog.show();
    }

    @Override
    public void showSwitchCityDialog(QrMarchant marchant) {
        // A new dialog is made for each request; the confirmed city goes to the presenter with
        // this fragment's activity, which redraws only when that activity is MainActivity.
        switchCityDialog = new SwitchCityDialog(mActivity, marchant, chosen -> ticketPresenter().switchCity(chosen, mActivity));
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
