/*
 * Shows an invoice's preview image in a zoomable PhotoView and lets the user save what that view
 * draws as a picture. initView reads the invoice from the launching intent and initData loads that
 * invoice's previewImageUrl, so initData depends on initView having run first or invoice is null.
 * The save handler reports success or failure from the path the save utility returns.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.preview;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.library.utils.DateUtils;
import com.app.shanghai.library.utils.ImageLoader;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.output.TInvoiceInfoModel;
import com.app.shanghai.metro.utils.ViewSavePicutreUtil;

import uk.co.senab.photoview.PhotoView;

public class PreViewActivity extends BaseActivity {


    @BindView(R.id.photView)
    PhotoView photView;
    private TInvoiceInfoModel invoice;
    private String savedImagePath;

    @Override
    public int getContentLayout() {
        return R.layout.activity_pre_view;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.invoice_detail));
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
        invoice = (TInvoiceInfoModel) IntentExtras.getSerializableExtra(this);
    }

    @Override
    public void initData() {
        ImageLoader.loadImage(this, photView, invoice.previewImageUrl);
    }

    @OnClick(R.id.llSave)
    void onClick(View view) {
        // The name is a fixed prefix plus the current time to the second, so two saves within the
        // same second are given the same name.
        savedImagePath = ViewSavePicutreUtil.viewSaveToImageInvoice(this, photView, "发票_" + DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // Both a null and an empty path count as a failed save.
        if(!TextUtils.isEmpty(savedImagePath)) {
            showMsg(getString(R.string.invoice_saved_success));
        } else {
            showMsg(getString(R.string.saved_failed));
        }
    }
}
