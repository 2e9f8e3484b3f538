package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Dialog button that refreshes the pay panel of the owning handler.
 */
final class ManagerRefreshAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	ManagerRefreshAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
		owner.payPanel.onChargeFailed();
	}
}
