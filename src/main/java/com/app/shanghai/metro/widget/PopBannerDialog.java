/*
 * Shows a centred banner image loaded from a URL, with a close button. Tapping the image calls the
 * image callback and then dismisses; tapping close only dismisses. The dialog is not cancelable,
 * so back presses do not close it, which leaves those two views as the in-dialog ways to close it.
 * The image URL and callback are stored at construction, and the view is sized and the image
 * loaded in initView after ButterKnife binds it in onCreate.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.metro.R;
import com.bumptech.glide.Glide;

/**
 * description ：dialog
 */
public class PopBannerDialog extends Dialog {

    @BindView(R.id.dg_scadd_message_layout)
    LinearLayout mDialogLayout;

    @BindView(R.id.id_pop_img_banner)
    ImageView mImgBanner;

    @BindView(R.id.id_pop_close)
    ImageView mImgClose;

    //回调
    private OnSelectListener mOnSelectListener;
    private Display mDisplay;
    private Context mContext;
    private String mImgUrl, mClickUrl;


    public PopBannerDialog(Context context, String imgUrl, String clickUrl,
                           OnSelectListener onSelectListener) {
        super(context, R.style.dialog_custom_time);
        this.mContext = context;
        this.mImgUrl = imgUrl;
        this.mClickUrl = clickUrl;
        this.mOnSelectListener = onSelectListener;
        this.mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pop_banner_layout);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Window window = getWindow();
        // The panel is fixed at 85% of display width and 80% of display height, e.g. 1080×2000 px
        // gives 918×1600 px.
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85), (int) (mDisplay.getHeight() * 0.8)));

        window.setGravity(Gravity.CENTER);

        // The same drawable stands in while loading and when loading fails, so a bad URL still
        // shows an image.
        Glide.with(mContext).load(mImgUrl)
                .placeholder(R.mipmap.ic_splash_bg)
                .error(R.mipmap.ic_splash_bg)
                .into(mImgBanner);

    }


    @OnClick({R.id.id_pop_img_banner, R.id.id_pop_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_pop_img_banner:
                mOnSelectListener.OnImageClick();
                dismiss();
                break;
            case R.id.id_pop_close:
                dismiss();
                break;
        }
    }


    /**
     * 图片点击监听
     */
    public interface OnSelectListener {
        void OnImageClick();

    }
}
