/*
 * Shows a centred notice whose layout the caller picks, with a title, a tips line and a sure
 * button that reports to a callback and then dismisses. Call order matters: setLayout must come
 * before show, because onCreate runs on the first show and inflates layoutId and binds the views.
 * setTitle and setTips must come after show, because they write to views bound there. Any layout
 * passed must hold the four ids the binding looks up.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.metro.R;

public class NoticeMessageDialog extends Dialog {

    @BindView(R.id.dg_notice_layout)
    LinearLayout mDialogLayout;

    @BindView(R.id.id_notice_title)
    TextView tvNoticeTitle;

    @BindView(R.id.id_notice_tips)
    TextView tvNoticeTips;

    //回调
    private OnSelectListener mOnSelectListener;
    private final Display mDisplay;
    private int status;
    /**
     * Layout resource inflated in onCreate; it stays 0 until setLayout is called.
     */
    private int layoutId;

    public NoticeMessageDialog(Context context, OnSelectListener onSelectListener) {
        super(context, R.style.dialog_custom_time);
        this.mOnSelectListener = onSelectListener;
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);

        ButterKnife.bind(this);

        initView();
    }

    public NoticeMessageDialog setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NoticeMessageDialog setTitle(String title) {
        tvNoticeTitle.setText(title);
        return this;
    }

    public NoticeMessageDialog setTips(String tips) {
        tvNoticeTips.setText(tips);
        return this;
    }


    private void initView() {
        Window window = getWindow();
        // Fixed size of 85% by 55% of the display, whatever the content, e.g. 1080×2000 px gives
        // 918×1100 px.
        mDialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), (int) (mDisplay.getHeight() * 0.55)));
        window.setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.id_notice_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_notice_sure:
                if (mOnSelectListener != null) {
                    // The callback runs before dismiss, while the dialog is still showing.
                    mOnSelectListener.OnSureClick();
                }
                dismiss();
                break;
        }
    }

    //Dialog 消息提示框
    public interface OnSelectListener {
        void OnSureClick();
    }
}
