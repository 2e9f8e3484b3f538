/*
 * Account callback that closes the progress dialog and, on success, refreshes the pay panel
 * belonging to its PaymentResponseHandler.
 */
package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.PayInitializer;

final class AccountCallbackImpl implements IAccountCallback {

	final PaymentResponseHandler owner;

	AccountCallbackImpl(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onCallBackForApp(int callbackCode, String st, String accountId) {
		// The dialog is dismissed for every callback code; only code 0 reapplies the cached init
		// response and shows the long retry toast.
		SimpleProgressDialog.dismiss();
		if (callbackCode == 0) {
			owner.payPanel.applyInitResponse(PayInitializer.getCacheResponse());
			Toast.makeText(
					owner.activity,
					owner.activity.getResources().getString(
							ResourceProxy.getString(owner.activity, "com_lenovo_pay_retry_text")),
					Toast.LENGTH_LONG).show();
		}
	}
}
