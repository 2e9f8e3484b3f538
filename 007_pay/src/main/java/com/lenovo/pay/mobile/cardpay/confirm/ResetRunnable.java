/*
 * Runnable that selects the first card type on the page, with no denomination or tip update.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

final class ResetRunnable implements Runnable {
	final ShenzhoufuChargeCardPage page;

	ResetRunnable(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void run() {
		this.page.selectCardType(0);
	}
}
