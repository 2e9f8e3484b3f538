/*
 * Cancel-button listener of the dialog shown when the client app is missing, used for web payment.
 * It builds the same AlipayParams as the other paths but sets lastPayType, pay type and action to
 * 20 before calling pay().
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.model.PayAccountOptions;

/**
 *	支付宝未安装，网页支付按钮回调 
 */
final class AlipayWebFallbackListener extends DialogButtonListener {
	
	final AlipayChargeCallback owner;
	
	AlipayWebFallbackListener(AlipayChargeCallback owner) {
	    this.owner = owner;
	}

    @Override
    public void onConfirm() {
        PayController controller = owner.controller;
        PayAccountOptions chanel = owner.accountOptions;
        
        // Action 20 is the only value for which AlipayResultHandler shows the cancel dialog, and
        // it does so only for results not ending in "99998".
        controller.lastPayType = 20;
        AlipayParams aliApiParams2 = new AlipayParams();
        aliApiParams2.subject = controller.payOrders.getSubject();
        aliApiParams2.body = controller.payOrders.getBody();
        double renminbi2 = 0;
        renminbi2 = (double) controller.amount / 100.0;
        // For example, an amount of 999 is formatted as "9.99".
        aliApiParams2.totalFee = String.format("%2.2f", renminbi2);
        aliApiParams2.extra = controller.payOrders.getMerchantId() + controller.feeStrategy.getFeeDesc();
        Logger.debug("ext " + aliApiParams2.extra);
        AlipayResultHandler helper2;
        helper2 = new AlipayResultHandler(controller, aliApiParams2, controller.amount, controller.payOrders.getMerchantId(), controller.feeStrategy.getFeeDesc(), 20,
                20, controller);
        helper2.pay();
    }
}
