/*
 * Builds and shows the app's two custom dialogs from layouts: a tips dialog with confirm and
 * optional cancel buttons, and a loading dialog. Builder collects the message, confirm text,
 * confirm listener and cancel flag, and show() passes them with its remaining defaults into
 * showConfirmDialog. Both dialog methods inflate a layout into an AlertDialog with the
 * common_dialog style, size the window from the default display, call show(), and return the
 * dialog so callers can dismiss it later.
 */
package com.melrerex.gzmetrolite.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrerex.gzmetrolite.R;

public class DialogUtils {
    /**
     * Fields without setters keep their defaults: no cancel listener, the default cancel label and
     * cancelable true. The message stays null until setMessage is called.
     */
    public static class Builder {
        private Context context;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;
        private String message;
        private String confirmText = "确定";
        private String cancelText = "取消";
        private boolean showCancel = false;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog show() {
            // Each call creates and shows a new dialog, so calling show() twice displays two.
            return showConfirmDialog(context, message, confirmListener, cancelListener, showCancel, confirmText, cancelText, cancelable);
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
    }

    public static AlertDialog showConfirmDialog(Context context, String content,
                                                 View.OnClickListener confirmListener,
                                                 View.OnClickListener cancelListener,
                                                 boolean showCancel, String confirmText,
                                                 String cancelText, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.common_dialog).create();
        View view = View.inflate(context, R.layout.dialog_tips, null);
        dialog.setView(view);
        dialog.setCancelable(cancelable);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        View viewCut = view.findViewById(R.id.view_cut);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        tvCancel.setText(cancelText);
        // The dialog is attached as a tag to both buttons and also handed to the click wrappers,
        // together with the caller's listener, which may be null.
        tvCancel.setTag(dialog);
        tvConfirm.setTag(dialog);
        tvConfirm.setText(confirmText);
        // view_cut is shown or hidden together with the cancel button.
        if (showCancel) {
            tvCancel.setVisibility(View.VISIBLE);
            viewCut.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
            viewCut.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(new DialogCancelListener(cancelListener, dialog));
        tvConfirm.setOnClickListener(new DialogConfirmListener(confirmListener, dialog));
        // 按屏幕尺寸的80%设置对话框宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width and height are each 80% of the display, truncated: a 1080x2340 display gives an
        // 864x1872 window.
        layoutParams.width = (int) (size.x * 0.8);
        layoutParams.height = (int) (size.y * 0.8);
        window.setAttributes(layoutParams);

        dialog.show();
        return dialog;
    }

    public static AlertDialog showLoadingDialog(Context context, String content, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.common_dialog).create();
        View view = View.inflate(context, R.layout.dialog_loading_progress, null);
        dialog.setView(view);
        dialog.setCancelable(cancelable);
        // Unlike the confirm dialog, cancelable here also controls whether a touch outside the
        // dialog cancels it.
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // A null or empty message falls back to the default waiting text.
        if (TextUtils.isEmpty(content)) {
            tvContent.setText("请稍候...");
        } else {
            tvContent.setText(content);
        }
        // 按屏幕宽度设置对话框宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer math gives 8/10 of the screen width, so 1080 becomes 864. Height is left to the
        // layout.
        layoutParams.width = 8 * size.x / 10;
        window.setAttributes(layoutParams);

        dialog.show();
        return dialog;
    }
}
