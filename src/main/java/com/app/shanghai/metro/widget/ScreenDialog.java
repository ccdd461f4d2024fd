/*
 * Shows an image from a path in a dialog at the top of the screen, 90% of the screen wide and
 * without dimming. A countdown started whenever an image is loaded closes the dialog if it is
 * still open. The share action closes the dialog and loads the image twice through Glide: once to
 * learn its size, and once in the background as bytes scaled to 40%. Those bytes go into a
 * ShareContent that opens a ShareDialog on the main thread. The service action, for logged-in
 * users, fetches a URL through DataService and opens it as a web page.
 */
package com.app.shanghai.metro.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.mobile.common.share.ShareContent;
import com.app.shanghai.library.utils.ImageLoader;
import com.app.shanghai.library.utils.ToastUtil;
import com.app.shanghai.library.guide.ScreenUtil;
import com.app.shanghai.metro.R;
import com.app.shanghai.metro.base.BaseSubscriber2;
import com.app.shanghai.metro.data.DataService;
import com.app.shanghai.metro.IntentExtras;
import com.app.shanghai.metro.output.getUrlRes;
import com.app.shanghai.metro.ui.activities.H5ActivitiesActivity;
import com.app.shanghai.metro.ui.activities.share.ShareDialog;
import com.app.shanghai.metro.utils.AppUserInfoUitl;
import com.app.shanghai.metro.utils.MobUtil;
import com.app.shanghai.metro.utils.TimeCountUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ScreenDialog extends Dialog {
    /**
     * Image location; setImage replaces it and sharing reads it.
     */
    private String path;
    /**
     * Kept for image loading, Glide, DataService, ShareDialog and opening the web page.
     */
    private Context context;
    private DataService dataService;

    @BindView(R.id.iv_screen)
    ImageView ivScreen;

    public ScreenDialog(@NonNull Context context, String path) {
        super(context, 604766653);
        this.path = path;
        this.context = context;
        dataService = new DataService(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(604242430, null));
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // e.g. a 1080-pixel-wide screen gives a 972-pixel dialog width.
        params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.9);
        window.setGravity(Gravity.TOP);
        // The edited params take effect only once they are written back with setAttributes.
        window.setAttributes(params);
        initViews();
    }

    private void initViews() {
        ImageLoader.loadImage(context, ivScreen, path);
        // The countdown dismisses only while the dialog is still showing, so a dialog already
        // closed by an action is left alone.
        TimeCountUtil.timeCount(6, new TimeCountUtil.CompleteListener() {
            @Override
            public void onComplete() {
                if (ScreenDialog.this != null && ScreenDialog.this.isShowing())
                    ScreenDialog.this.dismiss();
            }
        });
    }

    @OnClick({R.id.ll_share, R.id.ll_service})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share:
                // Closes first; the share work continues through the stored context, which
                // outlives the dismiss.
                dismiss();
                shareImage();
                MobUtil.screenShot(context, "截屏分享");
                break;
            case R.id.ll_service:
                // The service action needs a logged-in user; otherwise only a toast appears.
                if (AppUserInfoUitl.getInstance().isLogin()) {
                    getKefu();
                } else {
                    ToastUtil.showToast("请您登录后使用该功能");
                }
                break;
        }
    }

    /**
     * The first load only supplies the bitmap's size; e.g. 1000x2000 yields 400x800 byte data for
     * the share.
     */
    private void shareImage() {
        Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                Observable.create(new ObservableOnSubscribe<ShareContent>() {
                    @Override
                    public void subscribe(ObservableEmitter<ShareContent> emitter) throws Exception {
                        ShareContent shareContent = new ShareContent();
                        shareContent.setContentType("image");
                        // get() blocks until Glide finishes, and Glide rejects that call on the
                        // main thread, which is why this runs on Schedulers.io().
                        byte[] bytes = Glide.with(context).load(path).asBitmap().toBytes().into((int) (width * 0.4), (int) (height * 0.4)).get();
                        shareContent.setImgUrl(path);
                        shareContent.setImage(bytes);
                        emitter.onNext(shareContent);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareContent>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareContent value) {
                        ShareDialog shareDialog = new ShareDialog(context, value);
                        shareDialog.setShareListener(new ShareDialog.ShareListener() {
                            @Override
                            public void shareListener(boolean success, String channel) {
                                MobUtil.screenShotShare(context, "截屏分享");
                                // shareCallback is a static field that may be unset, so the share
                                // result is passed on only when it exists.
                                if (H5ActivitiesActivity.shareCallback != null) {
                                    H5ActivitiesActivity.shareCallback.onShareResult(success);
                                }
                            }
                        });
                        shareDialog.show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }


    public interface ScreenDialogListener {
        void onClick();
    }

    /**
     * Needs ivScreen bound, so call it after the dialog is created; each call loads the new image
     * and starts another countdown.
     */
    public void setImage(String path) {
        this.path = path;
        ImageLoader.loadImage(context, ivScreen, this.path);
        TimeCountUtil.timeCount(6, new TimeCountUtil.CompleteListener() {
            @Override
            public void onComplete() {
                if (ScreenDialog.this != null && ScreenDialog.this.isShowing())
                    ScreenDialog.this.dismiss();
            }
        });
    }

    public void getKefu() {
        // Only a successful response opens the page and dismisses; on an error nothing happens and
        // the dialog stays open.
        dataService.getKefuUrl(new BaseSubscriber2<getUrlRes>(){
            @Override
            protected void onError(String errorCode, String errorMsg) {

            }

            @Override
            protected void next(getUrlRes data) {
                if (context != null) {
                    IntentExtras.openWebPage(context, "", data.url);
                }
                dismiss();
            }
        });
    }
}
