/*
 * Dialog action whose only work is calling loadAccountInfo on the controller's chargeHelper, the
 * same call CashierCloseListener makes.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class CashierRetryListener extends DialogClickListener {

	final PayController host;

	CashierRetryListener(final PayController controller) {
		host = controller;
	}

	@Override
	public final void onAction() {

		host.chargeHelper.loadAccountInfo();
	}
}
