/*
 * Callback base that shows a progress dialog when constructed and passes each reply to the
 * subclass's onPayResult.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.core.Callback;
import com.lenovo.pay.core.dialog.ProgressDialogs;
import com.lenovo.pay.response.BaseResponse;

/**
 * Shows the progress message (a string resource id) from its creation; onPayResult gets the reply
 * and dismisses it.
 */
public abstract class ResponseHandler implements Callback {
	public ResponseHandler(Activity activity, int messageRef) {
		ProgressDialogs.show(activity, messageRef);
	}

	/**
	 * This method is final, so every reply goes through onPayResult. Nothing here closes the
	 * dialog shown by the constructor; closing it is left to onPayResult.
	 */
	public final void onResponse(BaseResponse response) {
		onPayResult(response);
	}

	public abstract void onPayResult(BaseResponse response);
}
