/*
 * Receives the outcome of a channel 7 charge started by ChargeInputPage.startCharge. It logs an
 * event carrying the page's amountFen, the result message and the result data. On success it
 * returns the page's navigator to its root and calls the host's showMessage.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.plugin.yilian.YilianHandler;
import com.lenovo.pay.stats.Analytics;

final class CupPayHandler extends YilianHandler {
	final ChargeInputPage page;

	CupPayHandler(ChargeInputPage page, CashierController container, PayRequest request) {
		super(container, request);
		this.page = page;
	}

	@Override
	public final void onResult(int resultCode, String resultMsg, String resultData) {
		// Only result code 1 leaves this page. -99999 logs its own event, and every other code
		// logs a failed click with "0".
		if (resultCode == 1) {
			Analytics.logEvent("recharge_click_recharge", "1", "cup", page.amountFen, resultMsg, resultData);
			page.container.backToRoot();

			// 查询充值结果
			page.container.host.showMessage();
		} else if (resultCode == -99999) {
			Analytics.logEvent("recharge_cup_back", null);
		} else {
			Analytics.logEvent("recharge_click_recharge", "0", "cup", page.amountFen, resultMsg, resultData);
		}
	}
}
