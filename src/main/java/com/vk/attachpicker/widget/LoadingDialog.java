package com.vk.attachpicker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * The modal spinner with a message that a screen shows while it works.
 */
public final class LoadingDialog {
    private LoadingDialog() {
    }

    public static Dialog create(Activity activity, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(activity);
        // The dialog is only built here; the caller shows it.
        dialog.setMessage(activity.getString(messageRes));
        dialog.setIndeterminate(true);
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // Null and hidden dialogs are skipped, so dismiss may be called more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
