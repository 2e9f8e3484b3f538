/*
 * Forwards the query's integer result, transaction id and error message to the payment's onResult;
 * obj must be an Integer.
 */
package com.lenovo.pay.plugin.alipay;

import com.lenovo.pay.flow.result.PayCallback;

/**
 * 查询最终结果<br>
 *
 */
final class QueryResultCallback implements PayCallback {
	final PayHandler handler;

	QueryResultCallback(PayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onPayResult(Object obj, String resp, String errorMsg) {
		Integer val = (Integer) obj;
		handler.owner.onResult(val.intValue(), resp, errorMsg);
	}

}
