/*
 * Receives the outcome of a channel 9 charge started by ChargeInputPage.startCharge. It logs an
 * event carrying the page's amountFen, the result message and the result data, and also writes a
 * debug line on success. On success it returns the page's navigator to its root and calls the
 * host's showMessage.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.plugin.tenpay.TenpayHandler;
import com.lenovo.pay.stats.Analytics;

final class TenpayChargeHandler extends TenpayHandler {
	final ChargeInputPage page;

	TenpayChargeHandler(ChargeInputPage page, CashierController container, PayRequest request) {
		super(container, request);
		this.page = page;
	}

	@Override
	public final void onResult(int resultCode, String resultMsg, String resultData) {
		if (resultCode == 1) {
			Analytics.logEvent("recharge_click_recharge", "1", "tenpay", page.amountFen, resultMsg, resultData);
			Logger.debug("tenpay charge finish and start query chargeResult");

			// Only result code 1 navigates away. -99999 logs its own event, and every other code
			// logs a failed click with "0" while staying on this page.
			page.container.backToRoot();

			// 查询充值结果
			page.container.host.showMessage();
		} else if (resultCode == -99999) {
			Analytics.logEvent("recharge_tenpay_back", null);
		} else {
			Analytics.logEvent("recharge_click_recharge", "0", "tenpay", page.amountFen, resultMsg, resultData);
		}
	}

}
