/*
 * Shows a privacy-policy consent prompt that switches between two screens inside one dialog and
 * reports the user's choice through a PrivacyResultCallback. onCreate inflates the bundle layout
 * and calls initView, which finds views by name through getIdFromR, sizes and centres the card,
 * and calls setProvice to fill in the consent text with three tappable policy links. The decline
 * button leads to setNotice, which rewrites the same views and swaps both button listeners. The
 * confirm button there calls setProvice again, so the user can move back and forth between the two
 * screens. Accepting reports true; declining on the notice screen reports false, finishes the host
 * activity, dismisses the dialog and calls ActivityManagerA's exit.
 */
package com.app.shanghai.metro.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.app.shanghai.library.utils.DensityUtil;
import com.app.shanghai.metro.utils.ActivityManagerA;

import io.reactivex.disposables.Disposable;

/**
 * Privacy-consent dialog. Its layout, views and style come from the resources of the
 * "com-app-shanghai-metro-ZenvoNo" bundle via QuinoxAgent, so every id is looked up by name at run
 * time rather than by a compiled constant.
 */
public class MessagePrivacyDialog extends Dialog {

    LinearLayout mDialogLayout;
    TextView mTvTitle;
    TextView mTvMsg;
    TextView tvTips;
    TextView mTvCancel;
    View mSpaceLine;
    TextView mTvSure;
    private Disposable disposable;
    /**
     * Default display of the window manager; its width sets the card width in initView, setProvice
     * and setNotice.
     */
    private final Display mDisplay;
    private OnSelectListener mOnSelectListener;
    private PrivacyResultCallback privacyResultCallback;
    private String mTitle;
    private String buttonText;
    private boolean mShowCancel, showSplash;
    /**
     * Host activity, used for dp conversion and for starting the browser chooser; it is finished
     * when the user declines on the notice screen.
     */
    private Activity mContext;
    private int layoutId;
    /**
     * Static initializers run in textual order, so resource is loaded before style is computed
     * from it on the next field; getIdFromR reads this field and would hit a null reference if the
     * order were swapped.
     */
    private static Resources resource = QuinoxAgent.getInstance().getResourcesByBundle(
            "com-app-shanghai-metro-ZenvoNo");
    private static int style = getIdFromR(
            "ActionSheetDialogStyle", "style");

    public interface OnSelectListener {
        void OnSureClick();
        void OnCancelClick();
    }

    /**
     * Only stores the arguments and the display, while the theme comes from the bundle-resolved
     * style. The callback is later invoked without a null check, so it must not be null.
     */
    public MessagePrivacyDialog(Activity context, String title, boolean showCancel
            , PrivacyResultCallback callback) {
        super(context,style);
        privacyResultCallback = callback;
        this.mTitle = title;
        this.mShowCancel = showCancel;
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved by name from the bundle resources, so a renamed layout fails
        // here at run time rather than at compile time.
        setContentView(getIdFromR("dialog_check_privacy","layout"));
        initView();
    }

    private void initView() {

        mDialogLayout = (LinearLayout) findViewById(getIdFromR("dialogLayout","id"));
        mDialogLayout.setBackgroundResource(getIdFromR("shape_white_card_bg","drawable"));
        mTvTitle = (TextView) findViewById(getIdFromR("tvTitle","id"));
        mTvMsg = (TextView) findViewById(getIdFromR("tvMsg","id"));
        tvTips = (TextView) findViewById(getIdFromR("tvTips","id"));
        mTvCancel = (TextView) findViewById(getIdFromR("tvCancel","id"));
        mSpaceLine = findViewById(getIdFromR("spaceLine","id"));
        mTvSure = (TextView) findViewById(getIdFromR("tvSure","id"));

        // Outside touches do not close the dialog; this call does not change how the back key
        // behaves.
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();

        // The card takes 85% of the display width, e.g. 918 px on a 1080 px wide screen;
        // setProvice and setNotice apply the same params again.
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);
        //设置取消按钮显示隐藏
        if (mShowCancel) {
            mTvCancel.setVisibility(View.VISIBLE);
            mSpaceLine.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.GONE);
            mSpaceLine.setVisibility(View.GONE);
        }
        // setProvice sets every text and both listeners, so any text set on these views before
        // this point is overwritten.
        setProvice();
    }

    /**
     * Like the other chained setters, this uses a view found in initView, so it needs the dialog
     * to have been shown. With showDialog, call it after showDialog returns, because that extra
     * initView resets the texts through setProvice.
     */
    public MessagePrivacyDialog setCancelValue(String cancelValue){
        mTvCancel.setText(cancelValue);return this;
    }

    public MessagePrivacyDialog setCancelColor(){
        mTvCancel.setTextColor(getContext().getResources().getColor(604897390));
        return this;
    }

    public MessagePrivacyDialog setSureValue(String sureValue){
        mTvSure.setText(sureValue);
        return this;
    }

    public MessagePrivacyDialog setMsgLeft(){mTvMsg.setGravity( Gravity.LEFT);return this;}

    /**
     * Left and right padding come from 25 dp through DensityUtil.dip2px, while top and bottom go
     * straight to setPadding, which takes pixels.
     */
    public MessagePrivacyDialog setMsgPadding(int top, int bottom){
        mTvMsg.setPadding(DensityUtil.dip2px(mContext, 25), top, DensityUtil.dip2px(mContext, 25), bottom);
        return this;}

    public MessagePrivacyDialog setMsgValueNoHtml(String msgValue){
        mTvMsg.setText(msgValue);return this;}

    public MessagePrivacyDialog setTvSureStyle(){
        mTvSure.getPaint().setFakeBoldText(true);return this;}

    public MessagePrivacyDialog setTitleVisible(int visible){mTvTitle.setVisibility(visible);return this;}

    public MessagePrivacyDialog setTipsValue(String tipsValue){
        tvTips.setText(Html.fromHtml(tipsValue));
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * show triggers onCreate, which runs initView on first display. The second initView call finds
     * the views again and reruns setProvice, so each showDialog puts the dialog back on the
     * consent screen with its default texts and listeners.
     */
    public MessagePrivacyDialog showDialog() {
        show();
        initView();
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null){
            disposable.dispose();
        }
    }

    public Context getLocalContext(){
        return mContext;
    }


    /**
     * Looks a name up in the bundle's Resources under the package name and returns 0 when there is
     * no match; the layout, views, drawable and style are all resolved this way.
     */
    public static int getIdFromR(String idName, String type) {

        return resource.getIdentifier(idName, type, "com.app.shanghai.metro");
    }

    /**
     * Builds the consent screen: it reapplies width and gravity, sets the spanned message and
     * installs listeners that either move to setNotice or accept through the callback. setNotice's
     * confirm button calls this again to come back here, so it has to reset all texts and both
     * listeners.
     */
    public void setProvice() {


        final Window window = getWindow();

        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);

        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append("感谢您使用Metro大都会！\n\n我们对《Metro大都会隐私政策》进行了更新，本次更新的内容主要包括：完善个人信息收集情况说明，补充第三方SDK清单和设备权限清单等。\n\n为保护您的个人信息，特向您通知并申请明确授权。请您仔细阅读《Metro大都会隐私政策》\n\n若您点击“同意”按钮，表示您已理解并同意更新后的《Metro大都会隐私政策》");
        // All three spans open the same page. They are separate objects because setting one span
        // instance a second time moves it to the new range instead of adding another.
        NoUnderLineClickableSpan clickableSpanFirst = new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View view) {
                //隐私协议
                openBrowser(mContext, "http://privacy.example/policy");
            }
        };
        NoUnderLineClickableSpan clickableSpanSecond = new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View view) {
                openBrowser(mContext, "http://privacy.example/policy");
            }
        };
        NoUnderLineClickableSpan clickableSpanThird = new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View view) {
                openBrowser(mContext, "http://privacy.example/policy");
            }
        };
        // each span covers one occurrence of the policy title in the text above
        sp.setSpan(clickableSpanFirst, 19, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets are fixed character indices, not searched for, so any edit to the text
        // shifts them. For example, the greeting takes 14 characters, two newlines bring it to 16
        // and three more characters reach the first title at 19. That title is 14 characters long
        // and ends at 33; the same length gives 114–128 and 154–168.
        sp.setSpan(clickableSpanSecond, 114, 128, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(clickableSpanThird, 154, 168, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMsg.setText(sp);
        // The highlight colour from the bundle shows behind a link while it is pressed.
        mTvMsg.setHighlightColor(resource.getColor(604897627));
        // LinkMovementMethod routes taps on the text to the spans; without it the links would be
        // drawn but would not respond.
        mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());

        // Declining reports nothing yet; it only switches the dialog to the notice screen.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNotice();
            }
        });
        // Accepting reports true and leaves the dialog open, because this listener does not
        // dismiss it.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyResultCallback.onResult(true);
            }
        });
        // The title and button texts are set here as well, because setNotice replaces them.
        mTvSure.setText("同意");
        mTvCancel.setText("不同意");
        mTvTitle.setText("隐私政策声明");
    }

    /**
     * Each link is drawn in the bundle colour with no underline. The empty onClick is overridden
     * by every instance created in setProvice.
     */
    public class NoUnderLineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(resource.getColor(604897322));//设置文字颜色
            ds.setUnderlineText(false);//去除超链接的下划线
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Turns the same views into a refusal notice instead of opening a second dialog. It replaces
     * both click listeners, so the buttons now mean "still decline" and "view the policy".
     */
    public void setNotice() {


        final Window window = getWindow();
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);
        mTvTitle.setText("您需要同意本隐私政策才能继续使用");
        mTvMsg.setText("若您不同意本隐私政策，很遗憾我们无法为您服务。");
        mTvSure.setText("查看协议");
        mTvCancel.setText("仍不同意");

        // Final refusal: the callback receives false first, then the host activity is finished,
        // the dialog dismissed and ActivityManagerA.getInstance().exit() called.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyResultCallback.onResult(false);
                if (mContext != null){
                    mContext.finish();
                }
                dismiss();
                ActivityManagerA.getInstance().exit();
            }
        });
        // Goes back to the consent screen, which restores the spanned text and the original
        // listeners.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setProvice();
            }
        });
    }

    /**
     * Opens the URL through a chooser that asks the user to pick a browser. If no activity can
     * handle ACTION_VIEW for the URL, nothing happens and no error is shown.
     */
    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }
}
