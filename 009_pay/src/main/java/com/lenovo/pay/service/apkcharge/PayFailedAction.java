/*
 * Holds the PaymentResponseHandler so that the dialog button can reach its pay panel and call
 * onChargeFailed when pressed.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Button of the code-331 dialog: the pay panel ends the payment as failed (1002).
 */
final class PayFailedAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	PayFailedAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
		owner.payPanel.onChargeFailed();
	}
}
