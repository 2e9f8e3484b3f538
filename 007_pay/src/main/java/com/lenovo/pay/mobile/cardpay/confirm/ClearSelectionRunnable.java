/*
 * Runnable that marks the first denomination on the page as selected, without changing the page's
 * selectedIndex.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

final class ClearSelectionRunnable implements Runnable {
	final ShenzhoufuChargeCardPage page;

	ClearSelectionRunnable(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void run() {
		this.page.selectDenomination(0);
	}
}
