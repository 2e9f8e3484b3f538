/*
 * Receives the order response from PayDispatcher. When the result code is 0, it opens the payment
 * dialog with the pay info as page URL and the transaction id as post data.
 */
package com.lenovo.pay.plugin.tenpay;

import com.lenovo.pay.response.PayTransResponse;
import com.lenovo.pay.flow.result.PayCallback;

final class TenpayOrderCallback implements PayCallback {

	final TenpayHandler handler;

	TenpayOrderCallback(TenpayHandler handler) {
		this.handler = handler;
	}

	public final void onPayResult(Object orderObject, String orderId, String insid) {
		PayTransResponse response = (PayTransResponse) orderObject;
		// Any other result code leaves the dialog unset, and nothing is reported from here.
		if (response.getResultCode() == 0) {
			String tokenId = response.getPayInfo();
			String transId = response.getTransId();
			
			handler.dialog = new TenpayDialog(handler.payContext.activity, tokenId);
			handler.dialog.setPostData(transId);
			handler.dialog.setListener(handler.listener);
			try {
				if (handler.payContext.activity != null && !handler.payContext.activity.isFinishing()) {
					handler.dialog.show();
				}
			} catch (Exception e) {
				if (handler.dialog != null) {
					handler.dialog.dismiss();
				}
			}
		}
	}

}
