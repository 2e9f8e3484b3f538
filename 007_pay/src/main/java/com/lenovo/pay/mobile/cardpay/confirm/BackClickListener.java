/*
 * Wires the page's back icon to the navigator's back(), which leaves this page.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
	final ChargeInputPage page;

	BackClickListener(ChargeInputPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		page.container.back();
	}
}
