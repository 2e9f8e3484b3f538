/*
 * Confirm-button listener for the no-network dialog; it holds the PayClickListener that showed the
 * dialog.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class RetryDialogListener extends DialogClickListener {
	final PayClickListener payListener;

	RetryDialogListener(PayClickListener payListener) {
		this.payListener = payListener;
	}

	@Override
	public final void onAction() {}
}
