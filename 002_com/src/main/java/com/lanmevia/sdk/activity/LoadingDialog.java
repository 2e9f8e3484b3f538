/*
 * Shows a non-cancelable progress dialog with the given message as soon as it is constructed, and
 * hides it again when a response arrives or when dismiss() is called.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanmevia.sdk.activity.response.ApiResponse;

class LoadingDialog implements ProgressListener {
    final FastPay fastPay;
    private Activity activity;
    private ProgressDialog progressDialog;

    public LoadingDialog(FastPay fastPay1, Activity activity1, String s) {
        fastPay = fastPay1;
        if (activity1 != null) {
            activity = activity1;
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(s);
            if (!activity1.isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public final void dismiss() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The activity passed to the constructor must be non-null, because activity is only assigned
     * in that case and is read here.
     */
    public void onResponse(ApiResponse apiResponse) {
        if (!activity.isFinishing())
            dismiss();
    }
}
