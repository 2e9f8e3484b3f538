/*
 * Receives the card payment result and starts a ChargePoller query with code 2 for its order id on
 * the host controller; when the poll completes, it calls the host page's onChargeFinished. The
 * result must be a PayResult, or the cast throws ClassCastException.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.PayResult;

final class ChargeResultListener implements ResultCallback {
	final CardChargeView chargeView;
	
	ChargeResultListener(
			CardChargeView _chargeView) {
		this.chargeView = _chargeView;
	}
	
	@Override
	public void onResult(Object result) {
		PayResult payResult = (PayResult) result;
		Logger.info("UserChargeHelper", "diankaCharge()",
				"yeepay GameCard charge finish and start query chargeResult");
		new ChargePoller( 
				chargeView.host.controller).startQuery(2, payResult.orderId, null, new ChargeCallback() {
					@Override
					public void onComplete() {
						chargeView.host.onChargeFinished();
					}
				});
	}
}
