package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back arrow: returns to the previous page of the container.
 */
final class BackClickListener3 implements OnClickListener {
	final GameCardPage page;

	BackClickListener3(GameCardPage page) {
		this.page = page;
	}

	public final void onClick(View arg0) {
		page.container.back();
	}
}
