/*
 * Shows a small menu dialog anchored at the top-right of the window. A click on any of its six
 * items hands that view to OnSelectListener and closes the menu. The v_bom entry and its divider
 * are shown or hidden from the isHide flag and from shared AppUserInfoUitl state; the desk entry
 * and its divider follow isHideDesk. The setters only store flags, and showDialog applies them
 * after show(), so callers set the flags first and then call showDialog.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.shanghai.metro.R;
import com.app.shanghai.metro.utils.AppUserInfoUitl;

/**
 * 乘车码菜单弹框
 */
public class RideMenuDialog extends Dialog {

    @BindView(R.id.dialog_layout)
    FrameLayout mDialogLayout;

    @BindView(R.id.tv_pause_use)
    TextView mTvPauseUse;
    @BindView(R.id.tv_refresh_code)
    TextView mTvRefreshCode;
    @BindView(R.id.tv_use_help)
    TextView mTvUseHelp;
    @BindView(R.id.v_bom)
    TextView vBom;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_hometick)
    TextView tvHometick;
    @BindView(R.id.tv_desk)
    TextView tvDesk;
    private Display mDisplay;
    private OnSelectListener mOnSelectListener;
    /**
     * Stored by the setter overloads below and read only by setBomGone().
     */
    private boolean isHide;
    private boolean isHideDesk;
    private boolean isShowQrCode;

    public RideMenuDialog(Context context, final OnSelectListener onSelectListener) {
        super(context, 604766378);
        mOnSelectListener = onSelectListener;
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(604242150);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Window window = this.getWindow();
        // WRAP_CONTENT keeps the menu as small as its items instead of stretching to the window.
        mDialogLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    /**
     * All six items share this handler, so the listener tells them apart by view id; the menu
     * closes after every selection.
     */
    @OnClick({R.id.tv_pause_use, R.id.tv_refresh_code, R.id.tv_use_help,R.id.v_bom,R.id.tv_hometick,R.id.tv_desk})
    public void onViewClicked(View view) {
        mOnSelectListener.OnSureClick(view);
        dismiss();
    }

    /**
     * 隐藏其他按钮
     */
    public void setBomGone(){
        // v_bom and its line stay visible only when isHide is false, no family page is current and
        // the current QR code index is neither 98 nor 99; e.g. index 3 shows it, index 99 hides
        // it.
        if(isHide){
            vBom.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else { //如果当前不是  家码  或是亲情码， 就显示刷新码
            if(AppUserInfoUitl.getInstance().isCurrentFamilyPage){
                vBom.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else{
                if(AppUserInfoUitl.getInstance().getCurrentQrCodeIndex()==98||AppUserInfoUitl.getInstance().getCurrentQrCodeIndex()==99){
                    vBom.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }else{
                    vBom.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
        // Decided separately from v_bom, so both entries can be hidden or shown together.
        if(isHideDesk){
            viewLine.setVisibility(View.GONE);
            tvDesk.setVisibility(View.GONE);
        }else{
            viewLine.setVisibility(View.VISIBLE);
            tvDesk.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the flag; the views change at the next setBomGone(), which showDialog calls.
     */
    public void setBomGone(boolean isHide){
        this.isHide = isHide;
    }

    public void setDeskGone(boolean isHideDesk){
        this.isHideDesk = isHideDesk;
    }

    public interface OnSelectListener {
        void OnSureClick(View view);

    }

    /**
     * vBom is bound in onCreate, so this must be called after the dialog has been shown once or
     * vBom is still null.
     */
    public void setTextValue(String value){
        vBom.setText(value);
    }

    /**
     * show() comes first because the first show runs onCreate, which binds the views setBomGone()
     * touches; returns this for chaining.
     */
    public RideMenuDialog showDialog(){
        this.show();
        setBomGone();
        return this;
    }

    public void setShowQrCode(boolean isShowQrCode){
        this.isShowQrCode = isShowQrCode;
    }


}
