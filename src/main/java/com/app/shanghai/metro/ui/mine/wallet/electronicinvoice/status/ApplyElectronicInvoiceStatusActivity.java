/*
 * Shows the outcome of an electronic invoice application, chosen by one string extra: a null or
 * empty extra means success, and any other text is the failure reason. initView picks the icon,
 * status text and action label from that, and onClick branches on the same field. The two branches
 * must therefore stay in step.
 */
package com.app.shanghai.metro.ui.mine.wallet.electronicinvoice.status;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseActivity;
import com.app.shanghai.metro.base.BasePresenter;
import com.app.shanghai.metro.IntentExtras;

public class ApplyElectronicInvoiceStatusActivity extends BaseActivity {


    @BindView(R.id.tvReason)
    TextView tvReason;
    @BindView(R.id.ivStatus)
    ImageView ivStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvDoAction)
    TextView tvDoAction;

    /**
     * Null or empty after initView means success. Both initView and onClick test it the same way.
     */
    private String reason;

    @Override
    public int getContentLayout() {
        return R.layout.activity_apply_electronic_invoice_status;
    }

    @Override
    public void setActionBar() {
        setActivityTitle(getString(R.string.elec_invoice));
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
        reason = IntentExtras.getStringExtra(this);
        // Only the failure branch fills tvReason. On success it keeps whatever the layout gives
        // it.
        if (TextUtils.isEmpty(reason)) {
            ivStatus.setImageResource(R.mipmap.icon_da_success_);
            tvStatus.setText(getString(R.string.elec_invoice_success));
            tvDoAction.setText(getString(R.string.checking_result));
        } else {
            ivStatus.setImageResource(R.mipmap.ic_error);
            tvReason.setText(reason);
            tvStatus.setText(getString(R.string.elec_invoice_failed));
            tvDoAction.setText(getString(R.string.reapply));
        }
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.tvDoAction)
    void onClick(View view) {
        // Same test as initView, so the button's label always matches its action: success opens
        // the result screen, and failure starts the reapply flow.
        if (TextUtils.isEmpty(reason)) {
            IntentExtras.startInvoiceResult(this,1);
        } else {
            // 重新申请
            IntentExtras.startReapplyInvoice(this);
        }

    }
}
