package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 *	计费失败响应
 */
final class PricingFailListener extends DialogButtonListener {
	
	final PricingCallback owner;
	
	PricingFailListener(PricingCallback owner) {
		this.owner = owner;
	}
	
	/**
	 * With fromStart false (pricing redone after the start), the confirm button does nothing here
	 * and no failure is reported.
	 */
	@Override
	public void onConfirm() {
		if (owner.fromStart) {
			Logger.log("PayActivity", "remotePricing()", "pricing fail");
			owner.payController.onPayFailed();
		}
	}

}
