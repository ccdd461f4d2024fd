/*
 * Shows a centered confirm dialog with a title, an HTML message and one or two buttons, all taken
 * from constructor arguments, plus chained setters that restyle it after it is shown. onCreate
 * picks the layout, ButterKnife binds the views, and initView fills them from the stored fields.
 * Binding happens only in onCreate, so any setter that touches a view must run after show() or
 * showDialog(). Button clicks go through onViewClicked, which dismisses the dialog first and then
 * calls the matching listener. With showSplash set, an RxJava countdown updates tvSecond each
 * second and dismisses the dialog at zero, and onDetachedFromWindow disposes that countdown.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import com.app.shanghai.library.R;
import com.app.shanghai.library.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class MessageDialog extends Dialog {

    @BindView(R.id.dialogLayout)
    LinearLayout mDialogLayout;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvMsg)
    TextView mTvMsg;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvCancel)
    TextView mTvCancel;
    @BindView(R.id.spaceLine)
    View mSpaceLine;
    @BindView(R.id.tvSure)
    TextView mTvSure;
    /**
     * ButterKnife does not bind this view. initView looks it up by hand only for the default
     * layout, so it stays null when a custom layoutId is given.
     */
    TextView tvSecond;
    private String mTitle;
    private String mMsg;
    private OnSelectListener mOnSelectListener;
    private OnCancelListener onCancelListener;
    private boolean mShowCancel;
    /**
     * Each constructor captures the display so initView can size the dialog from the screen width.
     */
    private final Display mDisplay;
    /**
     * Zero means the default dialog_check layout, and only the layoutId constructor sets another
     * value.
     */
    private int layoutId;
    private String buttonText;
    private boolean showSplash;
    /**
     * Holds the countdown subscription from splashTime so it can be cancelled when the window
     * detaches.
     */
    private Disposable disposable;
    private Context mContext;
    public MessageDialog(final Context context, String title, String msg, boolean showCancel,
                         OnSelectListener onSelectListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        mContext = context;
        mDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Adds showSplash to the plain variant. layoutId stays 0, so the default layout, which holds
     * tvSecond, is used and the countdown can find that view.
     */
    public MessageDialog(final Context context, String title, String msg, boolean showCancel,boolean showSplash,
                         OnSelectListener onSelectListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.showSplash=showSplash;
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        mContext = context;
        mDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    /**
     * Inflates the given layout instead of dialog_check. That layout must contain every
     * ButterKnife-bound id or binding fails, and tvSecond is not looked up for it.
     */
    public MessageDialog(final Context context, String title, String msg, boolean showCancel,
                         OnSelectListener onSelectListener,int layoutId) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        this.layoutId=layoutId;
        mContext = context;
        mDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * When buttonText is non-empty, initView puts it on the sure button in place of the layout's
     * label.
     */
    public MessageDialog(final Context context, String title, String msg,String buttonText, boolean showCancel,
                         OnSelectListener onSelectListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.buttonText = buttonText;
        this.mShowCancel = showCancel;
        mContext = context;
        mDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which searches the window's views
        // for the annotated ids.
        setContentView(layoutId==0?R.layout.dialog_check:layoutId);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if(layoutId==0) {
            tvSecond = (TextView) findViewById(R.id.tvSecond);
        }
        Window window = getWindow();
        // The dialog body takes 85% of the screen width and wraps its height; for example, a 1080
        // px display gives (int)(1080 * 0.85) = 918 px.
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);
        // A null or empty buttonText keeps the label defined in the layout.
        if (!TextUtils.isEmpty(buttonText)){
            mTvSure.setText(buttonText);
        }
        mTvTitle.setText(mTitle);
        // The message is parsed as HTML, so markup in msg is rendered rather than shown as text.
        mTvMsg.setText(Html.fromHtml(mMsg));
        // The divider is hidden along with the cancel button, so a lone sure button has no stray
        // line beside it.
        if (mShowCancel) {
            mTvCancel.setVisibility(View.VISIBLE);
            mSpaceLine.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.GONE);
            mSpaceLine.setVisibility(View.GONE);
        }

        if (showSplash){
            splashTime();
        }

    }

    /**
     * Both buttons dismiss before notifying, so a listener that opens another dialog runs after
     * this one has started closing.
     */
    @OnClick({R.id.tvCancel, R.id.tvSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.OnCancelClick();
                }
                break;
            case R.id.tvSure:
                dismiss();
                if (mOnSelectListener != null) {
                    mOnSelectListener.OnSureClick();
                }
                break;
        }
    }

    /**
     * Like the other view setters, this needs the dialog shown first, because mTvCancel is null
     * before onCreate.
     */
    public MessageDialog setCancelValue(String value) {
        mTvCancel.setText(value);
        return this;
    }
    public MessageDialog setCancelColor() {
        mTvCancel.setTextColor(getContext().getResources().getColor(R.color.font_gray_lily));
        return this;
    }

    public MessageDialog setSureValue(String value) {
        mTvSure.setText(value);
        return this;
    }

    public MessageDialog setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener=listener;
        return this;
    }

    public MessageDialog setSureColor() {
        mTvSure.setTextColor(getContext().getResources().getColor(R.color.font_gray_8));
        return this;
    }
    public MessageDialog setSureColorThirdOpen() {
        mTvSure.setTextColor(getContext().getResources().getColor(R.color.red_ed));
        return this;
    }

    /**
     * This setter checks for a null view, so before the dialog is created it does nothing instead
     * of failing. It also recentres the message text.
     */
    public MessageDialog setMsgValue(String value) {
        if (mTvMsg != null) {
            mTvMsg.setText(Html.fromHtml(value));
            mTvMsg.setGravity(Gravity.CENTER);
        }
        return this;
    }
    /**
     * Call this after setMsgValue, which resets the gravity to center.
     */
    public MessageDialog setMsgLeft() {
        mTvMsg.setGravity(Gravity.LEFT);
        return this;
    }

    /**
     * The horizontal padding is fixed at 25dp converted to pixels, while top and bottom are
     * applied as raw pixels.
     */
    public MessageDialog setMsgPadding(int top, int bottom) {
        mTvMsg.setPadding(DensityUtil.dip2px(mContext,25.0F), top, DensityUtil.dip2px(mContext,25.0F), bottom);
        return this;
    }

    /**
     * Shows value as literal text with no HTML parsing.
     */
    public MessageDialog setMsgValueNoHtml(String value) {
        mTvMsg.setText(value);
        return this;
    }

    public MessageDialog setTvSureStyle() {

        // Fake bold thickens the strokes on the paint instead of switching to a bold typeface.
        mTvSure.getPaint().setFakeBoldText(true);
        return this;
    }

    public MessageDialog setTitleVisible(int visibility) {

        mTvTitle.setVisibility(visibility);
        return this;
    }

    /**
     * The tips line becomes visible only through this setter.
     */
    public MessageDialog setTipsValue(String value) {
        tvTips.setText(Html.fromHtml(value));
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setVisibility(View.VISIBLE);
        return this;
    }

    public interface OnSelectListener {
        void OnSureClick();


    }
    public interface OnCancelListener{
        void OnCancelClick();
    }

    /**
     * Returns this so setters can be chained once the dialog and its views exist.
     */
    public MessageDialog showDialog() {
        show();
        return this;
    }

    /**
     * Stops the countdown when the window goes away, so no tick or dismiss runs against a detached
     * dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable!=null) {
            disposable.dispose();
        }
    }
    public Context getLocalContext() {
        return mContext;
    }

    /**
     * interval emits 0, 1, 2 and so on each second, starting at once. take(11) keeps 0 through 10,
     * and map turns them into 10 down to 0, so the label counts from 10 to 0 over ten seconds
     * before onComplete dismisses the dialog. Ticks are moved to the main thread before they touch
     * the view.
     */
    public void splashTime() {
        tvSecond.setVisibility(View.VISIBLE);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11).map(aLong -> 10 - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // splash_time is a format string that takes the remaining seconds.
                        tvSecond.setText(String.format(getContext().getString(R.string.splash_time),aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        dismiss();
                    }
                });
    }
}
