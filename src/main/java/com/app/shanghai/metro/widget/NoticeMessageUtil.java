/*
 * Holds one lazily created instance that builds and shows NoticeMessageDialog variants, each with
 * its own layout resource and the caller's sure callback.
 */
package com.app.shanghai.metro.widget;

import android.content.Context;

import com.app.shanghai.metro.R;

public class NoticeMessageUtil {
    private static NoticeMessageUtil Instance;

    public static NoticeMessageUtil getInstance(){
        if (Instance==null) {
            Instance=new NoticeMessageUtil();
        }
        return Instance;
    }


    public void showChargeBackDialog(Context mContext, NoticeMessageDialog.OnSelectListener listener){
        NoticeMessageDialog messageDialog = new NoticeMessageDialog(mContext, listener)
                .setLayout(R.layout.dialog_charge_back_layout);
        // The layout's own text is shown unchanged, and outside taps keep the default behaviour.
        messageDialog.show();
    }


    public void showRideArreras(Context mContext,String noticeTitle,String noticeTips,NoticeMessageDialog.OnSelectListener listener){
        NoticeMessageDialog messageDialog= new NoticeMessageDialog(mContext, listener)
        .setLayout(R.layout.dialog_notice_arrears_layout);
        messageDialog.show();
        // Title and tips are set after show because the views are bound only once onCreate has
        // run; after that, outside taps are ignored.
        messageDialog.setTitle(noticeTitle).setTips(noticeTips).setCanceledOnTouchOutside(false);

    }


    public void continueOpenDialog(Context mContext, NoticeMessageDialog.OnSelectListener listener){
        NoticeMessageDialog messageDialog = new NoticeMessageDialog(mContext, listener)
                .setLayout(R.layout.dialog_continue_open_layout);
        messageDialog.show();
        // Outside taps do not close this variant.
        messageDialog.setCanceledOnTouchOutside(false);
    }

}
