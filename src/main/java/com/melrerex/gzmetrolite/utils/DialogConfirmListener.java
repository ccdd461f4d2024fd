/*
 * Same steps as DialogCancelListener: dismiss first, then the optional listener with the clicked
 * view; the dialog must be non-null, while the listener may be null.
 */
package com.melrerex.gzmetrolite.utils;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog, then runs the caller's listener if there is one.
 */
public class DialogConfirmListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final AlertDialog dialog;

    public DialogConfirmListener(View.OnClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
