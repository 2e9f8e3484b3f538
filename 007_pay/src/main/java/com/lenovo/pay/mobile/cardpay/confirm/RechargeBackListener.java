/*
 * Reaches the container through the RechargeView it was built with and calls back() on each click;
 * it holds no other state.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;

/**
 * The back arrow leaves the recharge page through the container.
 */
final class RechargeBackListener implements android.view.View.OnClickListener {
	final RechargeView recharge;

	RechargeBackListener(RechargeView recharge) {
		this.recharge = recharge;
	}

	public final void onClick(View v) {
		this.recharge.container.back();
	}
}
