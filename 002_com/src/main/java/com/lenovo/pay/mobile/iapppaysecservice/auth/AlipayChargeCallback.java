/*
 * Starts the Alipay payment for channel 1 once PayDispatcher hands it to checkRechargeRate. When
 * controller.sumType1 is 21 it checks whether the client app is installed. If the app is
 * installed, it pays directly with type 1. If not, a PayChannelDialog lets the user pick
 * AlipayInstallDeclineListener (type 1) or AlipayWebFallbackListener (type 20). Any other sumType1
 * value is used as both pay type and action. Every path writes controller.lastPayType and then
 * calls pay() on an AlipayResultHandler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.text.Html;
import android.text.Spanned;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayInstallChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.iapppaysecservice.ui.PayChannelDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.model.PayAccountOptions;

/**
 *	支付宝充值回调, 根据是否安装支付宝决定支付渠道, 启动AlipaySDK
 */
final class AlipayChargeCallback implements ChargeCallback {
	
	/**
	 * The two dialog listeners read this controller and the options through this object.
	 */
	final PayController controller;
	final PayAccountOptions accountOptions;
	
	AlipayChargeCallback(PayController controller, PayAccountOptions accountOptions) {
	    this.controller = controller;
	    this.accountOptions = accountOptions;
	}

	@Override
	public void onComplete() {
		if (controller.sumType1 == 21) {
			boolean hasAlipay = new AlipayInstallChecker(controller.activity).isInstalled();
			if (hasAlipay) { // 调用支付宝
				controller.lastPayType = 1;
				AlipayParams aliApiParams = new AlipayParams();
				aliApiParams.subject = controller.payOrders.getSubject();
				aliApiParams.body = controller.payOrders.getBody();
				double renminbi = 0;
				// The amount is divided by 100 and printed with two decimals: 1234 becomes "12.34"
				// and 5 becomes "0.05". The width of 2 only pads the text and never cuts it.
				renminbi = (double) controller.amount / 100.0;
				aliApiParams.totalFee = String.format("%2.2f", renminbi);
				// The merchant id and the fee description are joined with no separator.
				aliApiParams.extra = (controller.payOrders.getMerchantId() + controller.feeStrategy.getFeeDesc());
				Logger.debug("ext " + aliApiParams.extra);
				// Pay type and action are both 1, so the handler only stores the returned ext as
				// the last request id.
				AlipayResultHandler helper = new AlipayResultHandler(controller, aliApiParams, controller.amount, controller.payOrders
						.getMerchantId(), controller.feeStrategy.getFeeDesc(), 1, 1, controller);
				helper.pay();
			} else {
				// When the app is missing, no payment starts until the user presses one of the two
				// dialog buttons.
				Spanned s2 = Html.fromHtml("<font color=\"#cc6600\" ><big>"
						+ "支付宝客户端支付" + "</big></font>" + "<br><font color=\"#cc6600\"><small>"
						+ "点击安装支付宝安全支付服务后支付" + "</small></font>");

				Spanned s3 = Html.fromHtml("<font color=\"#cc6600\" ><big>"
						+ "支付宝网页支付" + "</big></font>" + "<br><font color=\"#cc6600\"><small>"
						+ "直接进入网页支付" + "</small></font>");
				PayChannelDialog dialog = new PayChannelDialog(controller.activity);
				dialog.setMessage("选择支付方式").enableCancel()
						.setSureButton(s2, new AlipayInstallDeclineListener(this))
						.setCancelButton(s3, new AlipayWebFallbackListener(this)).show();
			}

		} else { 
			// Only a sumType1 of 20 leads to the cancel dialog in AlipayResultHandler.
			controller.lastPayType = controller.sumType1;
			AlipayParams aliApiParams2 = new AlipayParams();
			aliApiParams2.subject = controller.payOrders.getSubject();
			aliApiParams2.body = controller.payOrders.getBody();
			double renminbi2 = 0;
			renminbi2 = (double) controller.amount / 100.0;
			aliApiParams2.totalFee = String.format("%2.2f", renminbi2);
			aliApiParams2.extra = controller.payOrders.getMerchantId() + controller.feeStrategy.getFeeDesc();
			Logger.debug("ext " + aliApiParams2.extra);
			AlipayResultHandler helper2 = new AlipayResultHandler(controller, aliApiParams2, controller.amount, controller.payOrders.getMerchantId(), controller.feeStrategy.getFeeDesc(), controller.sumType1,
					controller.sumType1, controller);
			helper2.pay();
		}
	}
}
