/*
 * Its onConfirm does nothing, so pressing the button runs only the base listener's own handling.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.listener.DismissClickListener;

/**
 * Cancelling the no-account dialog only closes it; the cashier stays open.
 */
final class AccountDismissAction extends DismissClickListener {
	final ChargeController controller;

	AccountDismissAction(ChargeController controller) {
		this.controller = controller;
	}

	@Override
	public final void onConfirm() {}
}
