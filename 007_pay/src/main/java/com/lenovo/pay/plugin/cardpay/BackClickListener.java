/*
 * Click handler that makes the card-charge view's container go back one page.
 */
package com.lenovo.pay.plugin.cardpay;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CardChargeView owner;

	BackClickListener(CardChargeView view) {
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		owner.container.back();
	}
}
