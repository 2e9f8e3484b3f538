/*
 * Turns a finished card charge into a status query: the transaction id from the charge response is
 * handed to QueryManager, and QueryResultCallback later reads the order and page held here.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.pay.flow.result.QueryManager;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.response.PayTransResponse;

final class ChargeResultCallback implements PayCallback {
	final CardPayRequest order;
	final ShenzhoufuChargeCardPage page;

	ChargeResultCallback(ShenzhoufuChargeCardPage shenzhoufuChargeCardPage, CardPayRequest request) {
		this.page = shenzhoufuChargeCardPage;
		this.order = request;
	}

	public final void onPayResult(Object result, String errorCode, String errorMsg) {
		// errorCode and errorMsg are ignored; result must be a non-null PayTransResponse, or this
		// cast or the getTransId call fails.
		PayTransResponse payResponse = (PayTransResponse) result;
		Logger.info("lepay GameCard charge finish and start query chargeResult");
		QueryManager queryManager = new QueryManager(this.page.container.host);
		queryManager.startQuery(payResponse.getTransId(), "", new QueryResultCallback(this));
	}
}
