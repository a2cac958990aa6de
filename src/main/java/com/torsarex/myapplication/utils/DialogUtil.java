/*
 * Shows one non-cancelable progress dialog per screen, built on first use and reused by later
 * calls, and dismisses it when it is showing.
 */
package com.torsarex.myapplication.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog of a screen.
 */
public class DialogUtil {
    private Context context;
    private Dialog dialog;

    public DialogUtil(Context context) {
        this.context = context;
    }

    public void showLoadingDialog() {
        // A finishing activity is skipped, since showing a dialog on it can fail.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
