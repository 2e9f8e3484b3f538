/*
 * Sure-button listener of the TenpayResultHandler cancel dialog. It asks PayResultQuery for the
 * result of type 21, using the ext value kept in message and null fail info.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 *	财付通支付重试, 服务端确认是否有支付结果
 */
final class TenpayRetryListener extends DialogButtonListener {
	
	final TenpayResultHandler owner;
	final String message;

	TenpayRetryListener(TenpayResultHandler owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public void onConfirm() {
		PayResultQuery query = new PayResultQuery(owner.payController);
		query.queryPayResult(21, message, null);
	}
}
