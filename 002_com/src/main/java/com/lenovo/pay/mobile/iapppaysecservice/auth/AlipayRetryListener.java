/*
 * Sure-button listener of the AlipayResultHandler cancel dialog. It asks PayResultQuery for the
 * result of type 20, using the ext value kept in message and null fail info.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;

/**
 *	支付宝支付重试, 服务端确认是否支付失败
 */
final class AlipayRetryListener extends DialogButtonListener {

	final AlipayResultHandler owner;
	final String message;
	
	AlipayRetryListener(AlipayResultHandler owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public void onConfirm() {
		PayResultQuery query = new PayResultQuery(owner.payController);
		query.queryPayResult(20, message, null);
	}
}
