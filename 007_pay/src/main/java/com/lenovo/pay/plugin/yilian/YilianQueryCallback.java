/*
 * Passes the backend query result, an Integer code, with the order id and insid to the listener
 * stored on the receiver, which is the YilianHandler.
 */
package com.lenovo.pay.plugin.yilian;

import com.lenovo.pay.flow.result.PayCallback;

final class YilianQueryCallback implements PayCallback {
	
	final YilianHandler.PayecoBroadcastReceiver receiver;
	
	YilianQueryCallback(YilianHandler.PayecoBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	public final void onPayResult(Object queryResult, String orderId,
			String insid) {
		Integer result = (Integer) queryResult;
		receiver.listener.onResult(result, orderId, insid);
	}

}
