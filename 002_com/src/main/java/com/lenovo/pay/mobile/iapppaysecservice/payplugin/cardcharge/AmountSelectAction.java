/*
 * On dialog confirmation, stores the amount given at construction as the page order's total and
 * then submits the card payment.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.cardcharge;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

final class AmountSelectAction extends DialogButtonListener{
	final int amount;
	final CardChargePage.SimplePayClickListener outer;
	
	AmountSelectAction(CardChargePage.SimplePayClickListener amountPicker, int amt) {
		outer = amountPicker;
		amount = amt;
	}
	@Override
	public final void onConfirm() {
		outer.page.payOrder.totalAmount = amount;
		outer.page.submitCardPayment();
	}
}
