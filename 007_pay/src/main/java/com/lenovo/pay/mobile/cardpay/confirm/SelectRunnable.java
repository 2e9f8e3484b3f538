/*
 * Runnable that moves the denomination selection back to the first item and refreshes the pay tip
 * from that item's code.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

final class SelectRunnable implements Runnable {
	final ShenzhoufuChargeCardPage page;

	SelectRunnable(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void run() {
		// The unselect is skipped when index 0 is already selected or when nothing is selected
		// (-1).
		if ((this.page.selectedIndex != 0) && (this.page.selectedIndex != -1)) {
			this.page.unselectDenomination(this.page.selectedIndex);
		}
		this.page.selectDenomination(0);
		this.page.selectedIndex = 0;
		page.updatePayTip(Integer.parseInt((String) page.denominationCodes
				.get(page.selectedIndex)));
	}
}
