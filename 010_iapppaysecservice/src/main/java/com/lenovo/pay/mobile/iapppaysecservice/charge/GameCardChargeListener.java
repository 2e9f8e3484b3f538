package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.model.result.ChargeResult;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Description 游戏卡充值回调
 * 
 */
final class GameCardChargeListener implements ChargeCallback
{
	final PayController owner;
	GameCardChargeListener(PayController controller)
	{
		this.owner = controller;
	}
	
	@Override
	public void onChargeFinish(Object chargeResult)
	{
		// chargeResult must be a ChargeResult; any other type throws ClassCastException here.
		ChargeResult result = (ChargeResult) chargeResult;
		Logger.log("UserChargeHelper", "diankaCharge()",
				"yeepay GameCard charge finish and start query chargeResult");
		// 充值完成后查询充值结果，查询结束回到首页
		new ChargePoller(owner.outer.controller.host).startCharge(
				11, result.orderId, null, new PayCallback() {

					@Override
					public void onFinish() {
						// Runs only after polling ends; pops the whole page history so the user
						// lands back on the first page.
						owner.outer.controller.returnToRoot();						
					}
				});
	}
}
