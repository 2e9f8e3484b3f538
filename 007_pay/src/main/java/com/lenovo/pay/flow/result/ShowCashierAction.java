/*
 * OK handler for the code 220 dialog in PayResultHandler; it finishes the cashier with success.
 */
package com.lenovo.pay.flow.result;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class ShowCashierAction extends DialogClickListener {
	final PayResultHandler parent;
	
	ShowCashierAction(PayResultHandler me) {
		parent = me;
	}

	@Override
	public final void onAction() {
		parent.cashier.finishWithSuccess();
	}
}
