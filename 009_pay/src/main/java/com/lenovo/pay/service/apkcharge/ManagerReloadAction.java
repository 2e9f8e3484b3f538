package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

/**
 * Dialog button that refreshes the pay panel, like ManagerRefreshAction.
 */
final class ManagerReloadAction extends DialogClickListener {

	final PaymentResponseHandler owner;

	ManagerReloadAction(PaymentResponseHandler payhandler) {
		owner = payhandler;
	}

	@Override
	public final void onClick() {
		owner.payPanel.onChargeFailed();
	}
}
