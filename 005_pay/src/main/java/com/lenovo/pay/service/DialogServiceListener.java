/*
 * Base listener that shows the progress dialog as soon as it is constructed; finishProgressDialog
 * dismisses it, and subclasses supply onPostExeute.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;

public abstract class DialogServiceListener implements IServiceListener {
	public DialogServiceListener(Activity activity, int payType) {
		SimpleProgressDialog.show(activity, payType);
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void finishProgressDialog() {
		SimpleProgressDialog.dismiss();
	}
}
