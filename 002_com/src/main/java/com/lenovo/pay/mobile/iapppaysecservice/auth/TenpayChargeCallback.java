/*
 * Starts the Tenpay payment for channel 9 once PayDispatcher hands it to checkRechargeRate. When
 * controller.sumType9 is 30 it checks whether the payment service is installed. If it is, it pays
 * with type 9. If not, a PayChannelDialog offers TenpayInstallDeclineListener (type 9) or
 * TenpayWebFallbackListener (type 21). Any other sumType9 value becomes both type and action. Each
 * path builds a PayRequest and calls startPay() on a TenpayResultHandler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.text.Html;
import android.text.Spanned;

import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.PayChannelDialog;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.tenpay.android.service.TenpayServiceHelper;

/**
 *	财付通充值回调, 根据是否安装财付通安全支付服务决定支付渠道,启动TenPaySDK
 */
final class TenpayChargeCallback implements ChargeCallback {
	
	final PayController controller;
	final PayAccountOptions accountOptions;
	
	TenpayChargeCallback(PayController controller, PayAccountOptions accountOptions) {
	    this.controller = controller;
	    this.accountOptions = accountOptions;
	}

	@Override
	public void onComplete() {
		if (controller.sumType9 == 30) {
			boolean hasTenpay = new TenpayServiceHelper(controller.activity).isTenpayServiceInstalled();
			if (hasTenpay) {
				controller.lastPayType = 9;
				PayRequest tenReq = new PayRequest();
				// The amount goes in unchanged, unlike the Alipay path, which divides it by 100
				// into a text string.
				tenReq.amount = controller.amount;
				tenReq.requestId = PayResultQuery.lastRequestId;
				// descHead and descTail are joined by a single space.
				tenReq.desc = controller.payOrders.descHead + " " + controller.payOrders.descTail;
				tenReq.feeDesc = controller.feeStrategy.getFeeDesc();
				tenReq.merchantId = controller.payOrders.getMerchantId();
				tenReq.type = 9;
				// With action 9, a non-empty result is only stored as the last request id.
				TenpayResultHandler helper = new TenpayResultHandler(controller, tenReq, 9, controller);
				helper.startPay();
			} else {
				Spanned s2 = Html.fromHtml("<font color=\"#cc6600\" ><big>"
						+ "财付通客户端支付" + "</big></font>" + "<br><font color=\"#cc6600\"><small>"
						+ "点击安装财付通安全支付服务后支付" + "</small></font>");

				Spanned s3 = Html.fromHtml("<font color=\"#cc6600\" ><big>"
						+ "财付通网页支付" + "</big></font>" + "<br><font color=\"#cc6600\"><small>"
						+ "直接进入网页支付" + "</small></font>");
				PayChannelDialog dialog = new PayChannelDialog(controller.activity);
				// No payment starts until the user presses one of the two buttons.
				dialog.setMessage("选择支付方式").enableCancel()
						.setSureButton(s2, new TenpayInstallDeclineListener(this)) // 去安装
						.setCancelButton(s3, new TenpayWebFallbackListener(this)).show(); // 进网页支付
			}
		} else {
			// Only a sumType9 of 21 leads to the cancel dialog in TenpayResultHandler.
			controller.lastPayType = controller.sumType9;
			PayRequest tenReq2 = new PayRequest();
			tenReq2.amount = controller.amount;
			tenReq2.requestId = PayResultQuery.lastRequestId;
			tenReq2.desc = controller.payOrders.descHead + " " + controller.payOrders.descTail;
			tenReq2.feeDesc = controller.feeStrategy.getFeeDesc();
			tenReq2.merchantId = controller.payOrders.getMerchantId();
			tenReq2.type = controller.sumType9;
			TenpayResultHandler helper2 = new TenpayResultHandler(controller, tenReq2, controller.sumType9, controller);
			helper2.startPay();
		}
	}
}
