/*
 * Shows a non-cancelable progress dialog as soon as it is built and closes it when the reply
 * arrives. Both steps check isFinishing, so no dialog is shown or dismissed on a finishing
 * activity, and onResponse also checks isShowing, so a second call does nothing.
 */
package com.lanmevia.sdk.activity.net;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lanmevia.sdk.activity.response.ApiResponse;

/** Shows a progress dialog with a message while a card page request runs; closes it on the reply. */
public class ApiCallback implements ResponseCallback {
    private final Activity activity;
    private final ProgressDialog progressDialog;

    public ApiCallback(Activity activity, String message) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }

    public void onResponse(ApiResponse response) {
        if (!activity.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
