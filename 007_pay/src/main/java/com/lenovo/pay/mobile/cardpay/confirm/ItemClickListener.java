/*
 * Handles a tap on the card type list: it selects the tapped type, refreshes the denomination tip
 * for it, rebuilds the denomination grid and shows hints for the first denomination.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ShenzhoufuChargeCardPage page;

	ItemClickListener(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage) {
		this.page = shenzhoufuChargeCardPage;
	}

	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		this.page.selectCardType(arg2);
		page.updateDenoTip(arg2);
		this.page.resetDenominationGrid();
		page.updateHints(0);
	}
}
