/*
 * Tenpay step run by confirmAndRun. It builds a channel-9 PayRequest whose fee and denomination
 * are the amount dispatchPay passed as requestCode, logs the click and starts TenpayHandler to
 * receive the result.
 */
package com.lenovo.pay.mobile.cashier;

import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.stats.Analytics;

final class TenpayAction implements PayAction {

	final PageNavigator cashier;
	
	final int requestCode;

	TenpayAction(PageNavigator cashier,int requestCode) {
		this.cashier = cashier;
		this.requestCode = requestCode;
	}

	@Override
	public void execute() {
		Analytics.onEvent("cashier_click_tenpay", null);
		PayRequest rq = PaymentDispatcher.buildRequest(cashier,requestCode, 9);
		rq.setChannelName("pay_tenpay");
		Analytics.onPayEvent("pay_click_pay", null, "pay_tenpay", requestCode, null, null);
		new TenpayHandler(cashier.host, rq,requestCode,cashier).startPay();
	}

}
