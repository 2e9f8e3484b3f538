package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Dialog button that starts login on the pay panel of the owning handler.
 */
final class ManagerLoginAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	ManagerLoginAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
		owner.payPanel.onChargeFinished();
	}
}
