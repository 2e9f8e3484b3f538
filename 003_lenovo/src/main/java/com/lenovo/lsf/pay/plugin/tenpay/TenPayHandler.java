/*
 * Shows a charge order's payment page in a dialog, then turns each of the dialog's four callback
 * outcomes into either a transaction status query or a finish with a result code.
 */
package com.lenovo.lsf.pay.plugin.tenpay;

import android.app.Activity;

import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.plugin.ChargeHandler;
import com.lenovo.lsf.pay.utils.ChargePayActivity;

/** Tenpay (channel 9): the charge's payment page (its pay info) in a TenPayWebViewDialog. */
public abstract class TenPayHandler extends ChargeHandler {

	public TenPayHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
		super(payActivity, activity, request);
	}

	@Override
	protected void pay(ChargeResponse order) {
		final TenPayWebViewDialog dialog = new TenPayWebViewDialog(activity, order.getPayInfo());
		// Kept on the dialog so the success callback can read it back for the query.
		dialog.setTransId(order.getPayTransID());
		dialog.SetPayCallback(new TenPayWebViewDialog.ITenPayWebViewCallback() {
			public void PaySuccess() {
				dialog.dismiss();
				query(dialog.getTransId(), null);
			}

			public void PayError(String errorMessage) {
				dialog.dismiss();
				onAfterHandler(0);
			}

			// Reports CANCELED, where errors and failures report 0.
			public void PayCancel() {
				onAfterHandler(CANCELED);
			}

			public void PayFailed() {
				dialog.dismiss();
				onAfterHandler(0);
			}
		});
		dialog.show();
	}
}
