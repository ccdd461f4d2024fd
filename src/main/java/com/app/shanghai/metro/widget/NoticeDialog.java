/*
 * Shows a centred, dismiss-only notice with a title and a plain-text message. The notice is sized
 * to 85% of the screen width and kept no taller than 60% of the screen height. The text and
 * display are captured in the constructor and applied in initView, after ButterKnife binds the
 * views in onCreate. The only action is the close button, which dismisses the notice.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.metro.R;

/**
 * description ：dialog
 */
public class NoticeDialog extends Dialog {

    @BindView(R.id.dg_notice_layout)
    LinearLayout mNoticeLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.msg_value)
    TextView mTvMsg;

    private String mTitle, mMsg;
    private final Display mDisplay;

    public NoticeDialog(Context context, String title, String msg) {
        super(context, R.style.dialog_custom_time);
        this.mTitle = title;
        this.mMsg = msg;
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_notice_layout);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Window window = getWindow();
        mNoticeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        window.setGravity(Gravity.CENTER);

        mTvTitle.setText(mTitle);
        // Unlike MessageVerDialog, the message is set as plain text, not HTML.
        mTvMsg.setText(mMsg);
        // 内容过高时限制为屏幕高度的 60%
        mNoticeLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Example: on a 2000 px high display, a 1500 px panel is set to 1200 px. The listener
            // fires again after that layout, but 1200 is not above 1200.0, so resizing stops
            // there.
            if(mNoticeLayout.getHeight() > mDisplay.getHeight() * 0.6) {
                mNoticeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (mDisplay.getWidth() * 0.85),
                        (int) (mDisplay.getHeight() * 0.6)));
            }
        });
    }

    @OnClick(R.id.id_notice_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_notice_close:
                dismiss();
                break;
        }
    }
}
