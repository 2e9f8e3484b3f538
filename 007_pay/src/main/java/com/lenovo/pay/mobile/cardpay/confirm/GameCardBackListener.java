/*
 * Reaches the container through the page it was built with and calls back() on each click; it
 * holds no other state.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back arrow: returns to the previous page of the container.
 */
final class GameCardBackListener implements OnClickListener {
	final GameCardPage page;

	GameCardBackListener(GameCardPage page) {
		this.page = page;
	}

	public final void onClick(View arg0) {
		page.container.back();
	}
}
