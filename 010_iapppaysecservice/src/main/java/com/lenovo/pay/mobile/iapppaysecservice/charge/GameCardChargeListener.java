/*
 * Handles a finished game-card charge. It logs, starts a ChargePoller query with code 11 for the
 * result's order id, and resets the host through owner.owner.host once that query reports
 * completion.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Description 游戏卡充值回调
 * 
 */
final class GameCardChargeListener implements com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback
{
	final PayClickListenerAlt owner;
	GameCardChargeListener(PayClickListenerAlt controller)
	{
		this.owner = controller;
	}
	
	@Override
	public void onResult(Object chargeResult)
	{
		// chargeResult must be a PayResult; any other type throws ClassCastException here.
		PayResult result = (PayResult) chargeResult;
		Logger.log("UserChargeHelper", "diankaCharge()",
				"yeepay GameCard charge finish and start query chargeResult");
		// 充值完成后查询充值结果，查询结束回到首页
		new ChargePoller(owner.owner.host.controller).startQuery(
				11, result.orderId, null, new ChargeCallback() {

					// The reset runs only from this completion callback, so it waits for the query
					// to finish rather than following the charge directly.
					@Override
					public void onComplete() {
						owner.owner.host.reset();						
					}
				});
	}
}
