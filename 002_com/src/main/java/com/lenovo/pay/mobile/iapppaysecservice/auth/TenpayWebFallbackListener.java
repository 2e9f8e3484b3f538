/*
 * Cancel-button listener of the dialog shown when the payment service is missing, used for web
 * payment. It builds the same PayRequest as the other Tenpay paths and sets lastPayType, type and
 * action to 21.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayRequest;

/**
 *	财付通未安装，网页支付回调
 */
final class TenpayWebFallbackListener extends DialogButtonListener {

	final TenpayChargeCallback owner;
	
	TenpayWebFallbackListener(TenpayChargeCallback owner) {
	    this.owner = owner;
	}

    @Override
    public void onConfirm() {
        PayController controller = owner.controller;
        PayAccountOptions chanel = owner.accountOptions;
        controller.lastPayType = 21;
        PayRequest tenReq1 = new PayRequest();
        tenReq1.amount = controller.amount;
        tenReq1.requestId = PayResultQuery.lastRequestId;
        tenReq1.desc = controller.payOrders.descHead + " " + controller.payOrders.descTail;
        tenReq1.feeDesc = controller.feeStrategy.getFeeDesc();
        tenReq1.merchantId = controller.payOrders.getMerchantId();
        tenReq1.type = 21;
        // Action 21 is the only value for which TenpayResultHandler shows the cancel dialog on a
        // non-empty result.
        TenpayResultHandler helper1 = new TenpayResultHandler(controller, tenReq1, 21, controller);
        helper1.startPay();
    }
}
