/*
 * Shows a centred message dialog with a title, an HTML-rendered message and three buttons. Sure
 * and other taps go to a selection callback, and cancel taps go to a cancel callback. The
 * constructor only stores the text and callbacks; the views exist only after onCreate runs on
 * show, where ButterKnife binds them and initView sizes the panel and fills the text. The
 * view-changing setters therefore need the dialog shown first, and of those only setMsgValue
 * checks for an unbound view. Cancel dismisses the dialog, while sure and other leave it open for
 * the caller to close.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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

import com.app.shanghai.library.util.DensityUtil;
import com.app.shanghai.metro.R;

import io.reactivex.disposables.Disposable;

/**
 * description ：dialog
 */
public class MessageVerDialog extends Dialog {

    @BindView(R.id.dg_scadd_message_layout)
    LinearLayout mDialogLayout;

    private Disposable disposable;

    //回调
    private OnSelectListener mOnSelectListener;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.msg_value)
    TextView mTvMsg;

    //取消的回调
    private OnCancelListener onCancelListener;
    /**
     * Default display, read once in the constructor and used to size the panel against the screen
     * width.
     */
    private final Display mDisplay;
    private String mTitle, mMsg;

    private Context mContext;

    public MessageVerDialog(Context context, String title, String msg, OnSelectListener onSelectListener,
                            OnCancelListener cancelListener) {
        super(context, R.style.dialog_custom_time);
        this.mOnSelectListener = onSelectListener;
        this.onCancelListener = cancelListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mContext = context;
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_report_message_layout);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Window window = getWindow();
        // The panel is 85% of the display width, e.g. 1080 px gives (int) 918.0 = 918 px, and its
        // height follows its content.
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);

        mTvTitle.setText(mTitle);
        // The message is parsed as HTML, so markup in msg is rendered rather than shown as text;
        // setMsgValueNoHtml sets plain text instead.
        mTvMsg.setText(Html.fromHtml(mMsg));
    }

    @OnClick({R.id.dialog_verify_cancel, R.id.dialog_verify_sure, R.id.dialog_verify_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_verify_sure:
                if (mOnSelectListener != null) {
                    // Code 1 marks the sure button and code 2 the other button; neither path
                    // dismisses the dialog.
                    mOnSelectListener.OnSureClick(1);
                }
                break;
            case R.id.dialog_verify_other:
                if (mOnSelectListener != null) {
                    mOnSelectListener.OnSureClick(2);
                }
                break;
            case R.id.dialog_verify_cancel:
                if (onCancelListener != null) {
                    onCancelListener.OnCancelClick();
                }
                // Dismissing comes after the callback, so the callback runs while the dialog is
                // still open.
                dismiss();
                break;
        }
    }

    /**
     * 设置关闭监听
     */
    public MessageVerDialog setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    /**
     * 设置消息内容
     */
    public MessageVerDialog setMsgValue(String value) {
        // Before show the view is unbound and this call changes nothing; once bound it also
        // recentres the text, undoing setMsgLeft.
        if (mTvMsg != null) {
            mTvMsg.setText(Html.fromHtml(value));
            mTvMsg.setGravity(Gravity.CENTER);
        }
        return this;
    }

    /**
     * 设置消息内容左对齐
     */
    public MessageVerDialog setMsgLeft() {
        // Needs the dialog shown, because mTvMsg is bound in onCreate.
        mTvMsg.setGravity(Gravity.LEFT);
        return this;
    }

    /**
     * 设置消息内容边距
     */
    public MessageVerDialog setMsgPadding(int top, int bottom) {
        //dp2px  转 px
        mTvMsg.setPadding(DensityUtil.dp2px(mContext, 25), top, DensityUtil.dp2px(mContext, 25), bottom);
        return this;
    }


    /**
     * 设置消息内容 无 HTML
     */
    public MessageVerDialog setMsgValueNoHtml(String value) {
        mTvMsg.setText(value);
        return this;
    }

    /**
     * 设置标题栏显示
     */
    public MessageVerDialog setTitleVisible(int visible) {
        mTvTitle.setVisibility(visible);
        return this;
    }

    /**
     * 显示dialog
     */
    public MessageVerDialog showDialog() {

        // The first show runs onCreate, which binds the views the other setters write to.
        show();
        return this;
    }

    //Dialog 消息提示框
    public interface OnSelectListener {
        void OnSureClick(int code);
    }

    public interface OnCancelListener {
        void OnCancelClick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) disposable.dispose();
    }

    public Context getLocalContext() {
        return this.mContext;
    }
}
