/*
 * PayQueryLauncher.post calls showProgress before its request thread starts, and later calls
 * onResult on the main thread. onResult forwards to onResponse, which does nothing by default. The
 * dialog stays up until a subclass calls dismissProgress or dismissLoading.
 */
package com.lenovo.pay.flow;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lenovo.pay.response.BaseResponse;

/**
 * A request's result handler that shows its prompt in a progress dialog while the request runs.
 * Subclasses take the reply in onResult or in onResponse.
 */
public abstract class NetworkTask implements ResultCallback {
	protected final Activity activity;
	private final String prompt;
	private ProgressDialog progress;

	public NetworkTask(Activity activity, String prompt) {
		this.activity = activity;
		this.prompt = prompt;
	}

	/** Shows the prompt, once, unless the activity is finishing. */
	final void showProgress() {
		// The dialog is indeterminate and can't be cancelled by the user, so only dismissProgress
		// closes it.
		if ((progress == null || !progress.isShowing()) && !activity.isFinishing()) {
			progress = ProgressDialog.show(activity, null, prompt, true, false);
		}
	}

	public final void dismissProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public final void dismissLoading() {
		dismissProgress();
	}

	public void onResult(BaseResponse response) {
		onResponse(response);
	}

	public void onResponse(BaseResponse response) {
	}
}
