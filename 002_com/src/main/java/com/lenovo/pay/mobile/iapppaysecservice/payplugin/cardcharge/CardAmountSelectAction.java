/*
 * On confirmation, sets the chosen amount as the order total, then records the difference from the
 * order amount before submitting the card payment.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class CardAmountSelectAction extends DialogButtonListener{
	final int amount;
	final CardChargePage.CardPayClickListener outer;
	
	CardAmountSelectAction(CardChargePage.CardPayClickListener cardAmountPicker, int selectedAmount) {
		outer = cardAmountPicker;
		amount = selectedAmount;
	}

	@Override
	public final void onConfirm() {
		outer.page.payOrder.totalAmount = amount;
		// Computed after totalAmount is set, so it uses the new total; e.g. total 5000 over amount
		// 3000 gives 2000.
		outer.page.payAmountDiff = (outer.page.payOrder.totalAmount - outer.page.payOrder.amount);
		outer.page.submitCardPayment();
	}
}
