/*
 * Dialog action that reads the stored card values from outer.payView at click time and passes them
 * unchanged to payView.pay, as FeeConfirmListener does.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow.card;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

/** Confirms the card payment that CardPayClickListener checked: the card is paid with the values it stored. */
final class NetworkRetryListener extends DialogAction {
	final CardPayClickListener outer;

	NetworkRetryListener(CardPayClickListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction() {
		outer.payView.pay(outer.payView.cardNo, outer.payView.cardPwd, outer.payView.channel, outer.payView.amount);
	}
}
