/*
 * Handles the result of a charge started by ChargePage.startTenpayCharge. An empty code or message
 * makes the host query the charge result. For channel code 21, a two-button dialog offers
 * TenpayChargeQueryAction, which gets the result message, or TenpayChargeFailAction; other cases
 * are only logged.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.text.TextUtils;

import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.ControllerTenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class TenpayCallback extends ControllerTenPayHandler
{
	final int channelCode;
	final ChargePage outer;
	
	TenpayCallback(ChargePage page, PayController controller, PayRequest request, int channelCode) {
		super(controller, request);
		this.outer = page;
		this.channelCode = channelCode;
	}

	@Override
	public final void onResult(String resultCode, String resultMsg) {
		if ((TextUtils.isEmpty(resultCode)) || (TextUtils.isEmpty(resultMsg))) {
			Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge finish and start query chargeResult");
			this.outer.host.queryChargeResult();
		} else if (this.channelCode == 21) {
			String cencalStr = "重新充值";
			String sureStr = "已完成充值";
			
			TwoButtonDialog queryDialog = new TwoButtonDialog(
					this.outer.host.controller.activity);
			queryDialog.setMessage("亲，您已取消充值？").disableCancel()
				.setSureButton(sureStr, new TenpayChargeQueryAction(this, resultMsg))
				.setCancelButton(cencalStr, new TenpayChargeFailAction(this))
				.show();
		} else {
			Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge fail");
		}
	}
}
