/*
 * Shows a centred confirmation card with a title, an HTML message and confirm/cancel buttons, and
 * reports which button was tapped to an OnSelectListener. The constructors only store options.
 * onCreate picks the layout, binds the annotated views with ButterKnife and calls initView.
 * initView applies the options and, when showSplash is set, starts a ten-second countdown that
 * closes the dialog by itself. Button taps reach onViewClicked through the binding, which
 * dismisses before it notifies the listener. The chained setters need the bound views, so they
 * belong after show.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.library.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class MessageTrainDialog extends Dialog {

    @BindView(604963763)
    LinearLayout mDialogLayout;
    @BindView(604963179)
    TextView mTvTitle;
    @BindView(604963770)
    TextView mTvMsg;
    @BindView(604963040)
    TextView tvTips;
    @BindView(604963535)
    TextView mTvCancel;
    @BindView(604963771)
    View mSpaceLine;
    @BindView(604962970)
    TextView mTvSure;
    /**
     * Message parsed as HTML in initView; only the constructors set it.
     */
    private String mMsg;
    /**
     * Countdown label. It is not among the ButterKnife-bound views, so initView looks it up by
     * hand, and only for the default layout.
     */
    TextView tvSecond;
    /**
     * Set in the countdown's onSubscribe and disposed when the window detaches, so ticks stop once
     * the dialog is gone.
     */
    private Disposable disposable;
    private final Display mDisplay;
    private OnSelectListener mOnSelectListener;
    private String mTitle;
    private String buttonText;
    private boolean mShowCancel, showSplash;
    private Context mContext;
    /**
     * Zero means the default layout is used; only one constructor sets a different value.
     */
    private int layoutId;

    public interface OnSelectListener {
        void OnSureClick();

        void OnCancelClick();
    }

    /**
     * The four constructors differ only in which optional field they fill: showSplash, layoutId or
     * buttonText. Each stores the default display, which is used to size the card.
     */
    public MessageTrainDialog(Context context, String title, String msg, boolean showCancel, OnSelectListener onSelectListener) {
        super(context, 604766378);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();

    }

    /**
     * The only constructor that sets showSplash. It leaves layoutId at 0, so the countdown runs
     * only with the default layout, where tvSecond is found.
     */
    public MessageTrainDialog(Context context, String title, String msg, boolean showCancel, boolean showSplash, OnSelectListener onSelectListener) {
        super(context, 604766378);
        this.showSplash = showSplash;
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();

    }

    public MessageTrainDialog(Context context, String title, String msg, boolean showCancel, OnSelectListener onSelectListener
            , int layoutId) {
        super(context, 604766378);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        this.layoutId = layoutId;
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();

    }

    public MessageTrainDialog(Context context, String title, String msg, String buttonText, boolean showCancel, OnSelectListener onSelectListener) {
        super(context, 604766378);
        this.mOnSelectListener = onSelectListener;
        this.mTitle = title;
        this.mMsg = msg;
        this.buttonText = buttonText;
        this.mShowCancel = showCancel;
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layoutId of 0 falls back to the default layout. A custom layout must still contain
        // every bound id, because the binding requires all of them.
        int layoutId = this.layoutId != 0 ? this.layoutId : 604242132;
        setContentView(layoutId);
        // Must follow setContentView, because binding searches the dialog's content for the ids.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // With a custom layout tvSecond stays null; splashTime never sees it in that state,
        // because those constructors leave showSplash false.
        if (layoutId == 0) {
            tvSecond = (TextView) findViewById(604963258);
        }


        final Window window = getWindow();

        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.CENTER);
        // A null or empty buttonText keeps the confirm label from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            mTvSure.setText(buttonText);
        }
        mTvTitle.setText(mTitle);
        // Markup in the message is rendered, not shown as raw text.
        mTvMsg.setText(Html.fromHtml(mMsg));

        //设置取消按钮显示隐藏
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
     * Cancel and confirm share this handler, and the switch tells them apart by view id. Both
     * branches dismiss before notifying and accept a null listener, so the dialog closes either
     * way.
     */
    @OnClick({604962970, 604963535})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 604963535:
                dismiss();
                if (mOnSelectListener != null) {
                    mOnSelectListener.OnCancelClick();
                }
                break;
            case 604962970:
                dismiss();
                if (mOnSelectListener != null) {
                    mOnSelectListener.OnSureClick();
                }
                break;
        }
    }

    public MessageTrainDialog setCancelValue(String cancelValue){
        mTvCancel.setText(cancelValue);return this;
    }

    /**
     * colorId is a colour resource id resolved through the context's resources.
     */
    public MessageTrainDialog setCancelColor(int colorId){
        mTvCancel.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    public MessageTrainDialog setSureValue(String sureValue){
        mTvSure.setText(sureValue);
        return this;
    }

    public MessageTrainDialog setSureColor(int colorId){
        mTvSure.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    public MessageTrainDialog setSureColorThirdOpen(){
        mTvSure.setTextColor(getContext().getResources().getColor(604897619));
        return this;
    }

    /**
     * Unlike the other setters this checks for a null view. Before onCreate it does nothing, and
     * initView later shows the constructor message instead.
     */
    public MessageTrainDialog setMsgValue(String msgValue){
        if (mTvMsg != null){
            mTvMsg.setText(Html.fromHtml(msgValue));
            mTvMsg.setGravity(Gravity.CENTER);
        }
        return this;}

    public MessageTrainDialog setMsgLeft(){mTvMsg.setGravity( Gravity.LEFT);return this;}

    /**
     * Left and right padding come from 25 dp through DensityUtil.dip2px, while top and bottom go
     * straight to setPadding, which takes pixels.
     */
    public MessageTrainDialog setMsgPadding(int top, int bottom){
        mTvMsg.setPadding(DensityUtil.dip2px(mContext, 25), top, DensityUtil.dip2px(mContext, 25), bottom);
        return this;}

    public MessageTrainDialog setMsgValueNoHtml(String msgValue){
        mTvMsg.setText(msgValue);return this;}

    public MessageTrainDialog setTvSureStyle(){
        mTvSure.getPaint().setFakeBoldText(true);return this;}

    public MessageTrainDialog setTitleVisible(int visible){mTvTitle.setVisibility(visible);return this;}

    public MessageTrainDialog setTipsValue(String tipsValue){
        tvTips.setText(Html.fromHtml(tipsValue));
        tvTips.setGravity(Gravity.CENTER);
        tvTips.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike MessagePrivacyDialog.showDialog, this does not rerun initView, so setters called
     * after it keep their changes.
     */
    public MessageTrainDialog showDialog() {
        show();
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
     * interval(0, 1 s) emits 0, 1, 2, … starting at once. take(11) keeps 0 through 10, and map
     * turns them into 10, 9, …, 0, so the label counts from 10 down to 0 over ten seconds before
     * onComplete dismisses the dialog.
     */
    public void splashTime() {
        tvSecond.setVisibility(View.VISIBLE);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(11)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 10 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each remaining-seconds value fills the format string resource. The
                        // observeOn call above moves these calls to the main thread, because
                        // interval emits on a background scheduler.
                        tvSecond.setText(String.format(getContext().getString(604569890), aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Fires after the last tick, ten seconds after subscription, unless a
                        // dismissal has already detached the window and disposed the subscription.
                        dismiss();
                    }
                });
    }
}
