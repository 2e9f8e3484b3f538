/*
 * Maps payment page outcomes. Success starts a backend query for the stored transaction id.
 * Failure and error close the dialog and report the fixed codes -99999 and 9999, with no order id.
 */
package com.lenovo.pay.plugin.tenpay;

import com.lenovo.pay.flow.result.QueryManager;

final class TenpayPayListener implements PayActionListener {
	
	final TenpayHandler handler;
	
	TenpayPayListener(TenpayHandler handler) {
		this.handler = handler;
	}

	public final void onSuccess() {
		String orderId = handler.dialog.getPostData();
		QueryManager queryManager = new QueryManager(handler.payContext);
		TenpayQueryCallback queryCallback = new TenpayQueryCallback(this);
		queryManager.startQuery(orderId, null, queryCallback);
	}

	public final void onFailure() {
		handler.dialog.dismiss();
		handler.onResult(-99999, null, null);
	}

	public final void onError() {
		handler.dialog.dismiss();
		handler.onResult(9999, null, null);
	}

}
