/*
 * Forwards the backend query result, an Integer code, together with the order id and insid, to the
 * handler's onResult.
 */
package com.lenovo.pay.plugin.tenpay;

import com.lenovo.pay.flow.result.PayCallback;

final class TenpayQueryCallback implements PayCallback {
	
	final TenpayPayListener owner;
	
	TenpayQueryCallback(TenpayPayListener owner) {
		this.owner = owner;
	}

	public final void onPayResult(Object queryResult, String orderId,
			String insid) {
		Integer result = (Integer) queryResult;
		owner.handler.onResult(result, orderId, insid);
	}

}
