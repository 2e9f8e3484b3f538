/*
 * Dialog action that, when triggered, calls loadAccountInfo on the controller's chargeHelper and
 * does nothing else.
 */
package com.lenovo.pay.mobile.activity;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class CashierCloseListener extends DialogClickListener {

	final PayController host;

	CashierCloseListener(final PayController controller) {
		host = controller;
	}

	@Override
	public final void onAction() {

		host.chargeHelper.loadAccountInfo();

	}

}
