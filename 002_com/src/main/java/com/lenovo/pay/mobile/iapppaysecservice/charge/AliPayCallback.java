/*
 * Receives the outcome of a charge run through AliPayHandler and picks the follow-up on the owning
 * ChargePage's host. An empty code or message makes the host query the charge result. With channel
 * code 20, any code except "99998" opens a two-button dialog whose buttons run
 * AliChargeQueryAction, which gets the result message, or AliChargeFailAction. All other cases are
 * only logged.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class AliPayCallback extends AliPayHandler
{
	final int channelCode;
	final ChargePage outer;
	
	AliPayCallback(ChargePage page, PayController controller, AlipayParams params, int amountCents, String orderId, int channel, int channelCode) {
		// ChargePage.startAliCharge passes the same channel value for both channel and
		// channelCode. The amount goes to the handler in cents.
		super(controller, params, true, amountCents, orderId, null, channel);
		this.outer = page;
		this.channelCode = channelCode;

	}


	@Override
	public final void onPayFinished(String resultCode, String resultMsg)
	{
		if ((TextUtils.isEmpty(resultCode)) || (TextUtils.isEmpty(resultMsg))) {
			Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");
			this.outer.host.queryChargeResult();
		} else if (this.channelCode == 20) {
			if (resultCode.equals("99998")) {
				Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
				return;
			}
			TwoButtonDialog queryDialog = new TwoButtonDialog(this.outer.host.controller.activity);
			String sureStr = "已完成充值";
			String cencalStr = "重新充值";
			queryDialog.setMessage("亲，您已取消充值？").disableCancel()
				.setSureButton(sureStr, new AliChargeQueryAction(this, resultMsg))
				.setCancelButton(cencalStr, new AliChargeFailAction(this))
				.show();
		} else {
			Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
		}
	}
}
