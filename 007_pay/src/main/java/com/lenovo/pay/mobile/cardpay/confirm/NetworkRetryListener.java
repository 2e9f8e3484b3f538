/*
 * Sure-button listener of the no-network dialog raised by GameCardPage.submitCharge. Its onAction
 * body is empty.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import com.lenovo.pay.mobile.ui.DialogClickListener;

final class NetworkRetryListener extends DialogClickListener {
	final GameCardPage page;

	NetworkRetryListener(GameCardPage page) {
		this.page = page;
	}

	@Override
	public final void onAction() {
	}
}
