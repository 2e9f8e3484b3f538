/*
 * Sets the owner's payOrder.totalAmount to deno and then calls startCharging, in that order, so
 * the charge starts with the card's value in place of the old total.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

/** The user accepts paying with a card worth more than the order: the card's value is paid. */
final class CardPayWithCheckConfirmListener extends DialogAction {
	final CardPayWithCheckClickListener outer;
	final int deno;

	CardPayWithCheckConfirmListener(CardPayWithCheckClickListener outer, int deno) {
		this.outer = outer;
		this.deno = deno;
	}

	@Override
	public final void onAction() {
		outer.owner.payOrder.totalAmount = deno;
		outer.owner.startCharging();
	}
}
