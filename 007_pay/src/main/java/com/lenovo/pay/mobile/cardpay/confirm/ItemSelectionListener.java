/*
 * Handles a tap on a denomination: it removes the old highlight, highlights the tapped item and
 * records its index.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectionListener implements android.widget.AdapterView.OnItemClickListener {
	final ShenzhoufuChargeCardPage page;

	ItemSelectionListener(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// -1 means nothing is selected yet; tapping the same item again skips the unselect, so it
		// stays highlighted.
		if ((this.page.selectedIndex != -1) && (this.page.selectedIndex != arg2)) {
			this.page.unselectDenomination(this.page.selectedIndex);
		}
		this.page.selectDenomination(arg2);
		this.page.selectedIndex = arg2;
		// selectedIndex must be stored first because the code is looked up by it, and the code
		// string must parse as an int.
		page.updatePayTip(Integer.parseInt((String) page.denominationCodes
				.get(page.selectedIndex)));
		page.updateHints(this.page.selectedIndex);
	}
}
