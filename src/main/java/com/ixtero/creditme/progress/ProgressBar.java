/*
 * Wraps a single ProgressDialog created in the constructor and reused by its show and hide calls.
 */
package com.ixtero.creditme.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "Please wait..." dialog shown while a form is being posted.
 */
public class ProgressBar {

    private final ProgressDialog dialog;

    public ProgressBar(Context context, boolean cancelable) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        // Every caller shown passes false, so the back key can't dismiss the dialog.
        dialog.setCancelable(cancelable);
    }

    public void showProgressDialog() {
        dialog.show();
    }

    public void hideProgressDialog() {
        // The isShowing check makes a repeated or early hide do nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
