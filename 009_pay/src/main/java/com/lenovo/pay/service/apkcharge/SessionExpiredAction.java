/*
 * Holds the PaymentResponseHandler only to reach its payPanel field. The click is the one point
 * where the session-expired path ends the payment.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Button of the code-9 dialog: the pay panel ends the payment as failed (1002), like PayFailedAction.
 */
final class SessionExpiredAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	SessionExpiredAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
		owner.payPanel.onChargeFailed();
	}
}
