/*
 * Dialog action that pays with outer.payView's stored card number, password, channel and amount,
 * read when the button is pressed. It does the same as ConfirmFeeListener.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow.card;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

/** Confirms the card payment that DenominationPayClickListener checked: the card is paid with the values it stored. */
final class NetworkErrorListener extends DialogAction {
	final DenominationPayClickListener outer;

	NetworkErrorListener(DenominationPayClickListener outer) {
		this.outer = outer;
	}

	@Override
	public final void onAction() {
		outer.payView.pay(outer.payView.cardNo, outer.payView.cardPwd, outer.payView.channel, outer.payView.amount);
	}
}
