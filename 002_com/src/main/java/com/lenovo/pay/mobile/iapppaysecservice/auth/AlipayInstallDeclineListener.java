/*
 * Sure-button listener of the dialog shown when the client app is missing. It pays the same way as
 * the installed-app path in AlipayChargeCallback: lastPayType is set to 1, the AlipayParams are
 * filled from the controller's order and fee strategy, and pay() is called with pay type and
 * action both 1.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.model.PayAccountOptions;

/**
 *	支付宝未安装，去安装按钮回调
 */
final class AlipayInstallDeclineListener extends DialogButtonListener {
	
	final AlipayChargeCallback owner;
	
	AlipayInstallDeclineListener(AlipayChargeCallback owner) {
	    this.owner = owner;
	}

    @Override
    public void onConfirm() {
        PayController controller = owner.controller;
        PayAccountOptions chanel = owner.accountOptions;
         
        controller.lastPayType = 1;
        AlipayParams aliApiParams = new AlipayParams();
        aliApiParams.subject = controller.payOrders.getSubject();
        aliApiParams.body = controller.payOrders.getBody();
        double renminbi = 0;
        // The same conversion as the other paths: an amount of 250 gives "2.50".
        renminbi = (double) controller.amount / 100.0;
        aliApiParams.totalFee = String.format("%2.2f", renminbi);
        aliApiParams.extra = (controller.payOrders.getMerchantId() + controller.feeStrategy.getFeeDesc());
        Logger.debug("ext " + aliApiParams.extra);
        AlipayResultHandler helper;
        // With action 1, a non-empty result is only recorded as PayResultQuery.lastRequestId, and
        // no dialog opens.
        helper = new AlipayResultHandler(controller, aliApiParams, controller.amount, controller.payOrders.getMerchantId(), controller.feeStrategy.getFeeDesc(), 1,
        		1, controller);
        helper.pay();
    }
}
