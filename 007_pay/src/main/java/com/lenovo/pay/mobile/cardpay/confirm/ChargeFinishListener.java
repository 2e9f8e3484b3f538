/*
 * Callback for the card payment dispatch. It expects a PayTransResponse and starts a QueryManager
 * status query for its transaction id, handing the final status to ChargeResultListener.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.pay.flow.result.QueryManager;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.response.PayTransResponse;

final class ChargeFinishListener implements PayCallback {
	final GameCardPage page;
	final CardPayRequest chargeInfo;

	ChargeFinishListener(GameCardPage page, CardPayRequest chargeInfo) {
		this.page = page;
		this.chargeInfo = chargeInfo;
	}

	public final void onPayResult(Object result, String errorCode, String reason) {
		PayTransResponse response = (PayTransResponse) result;
		Logger.log("lepay GameCard charge finish and start query chargeResult");
		QueryManager payResult = new QueryManager(page.container.host);
		// This listener is passed along so the result listener can reach both the page and the
		// submitted request.
		payResult.startQuery(response.getTransId(), null, new ChargeResultListener(this));
	}
}
