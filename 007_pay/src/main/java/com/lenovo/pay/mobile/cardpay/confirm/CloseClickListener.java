/*
 * Click handler for the close control; it only calls back() on the page's container and touches no
 * other state.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
	final ShenzhoufuChargeCardPage page;

	CloseClickListener(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void onClick(View v) {
		this.page.container.back();
	}
}
