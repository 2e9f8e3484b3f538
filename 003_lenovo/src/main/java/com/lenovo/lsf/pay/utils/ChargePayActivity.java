/*
 * Holds at most one modal progress dialog. showProgress closes any earlier one before showing a
 * new one that the user cannot cancel. dismissProgress closes the dialog and forgets it, so
 * calling it again does nothing.
 */
package com.lenovo.lsf.pay.utils;

import android.app.ProgressDialog;

/** One charge's screen state: the progress dialog shown while a charge request runs. */
public class ChargePayActivity {
	ProgressDialog progressDialog;

	public void showProgress(android.app.Activity activity, String message) {
		dismissProgress();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}
}
