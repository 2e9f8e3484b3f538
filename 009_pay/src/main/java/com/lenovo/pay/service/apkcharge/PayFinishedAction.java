/*
 * Keeps the PaymentResponseHandler that built the dialog, and on the button press calls
 * onChargeFinished on that handler's pay panel.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Button of the code-220 dialog: the pay panel ends the payment as finished (1001).
 */
final class PayFinishedAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	PayFinishedAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
		owner.payPanel.onChargeFinished();
	}
}
