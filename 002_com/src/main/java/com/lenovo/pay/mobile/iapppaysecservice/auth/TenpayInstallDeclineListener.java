/*
 * Sure-button listener of the dialog shown when the payment service is missing. It builds the same
 * PayRequest as the installed path of TenpayChargeCallback and sets lastPayType, type and action
 * to 9.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayRequest;

/**
 *	财付通未安装，去安装按钮回调
 */
final class TenpayInstallDeclineListener extends DialogButtonListener {
	
	final TenpayChargeCallback owner;
	
	TenpayInstallDeclineListener(TenpayChargeCallback owner) {
	    this.owner = owner;
	}

    @Override
    public void onConfirm() {
        PayController controller = owner.controller;
        PayAccountOptions chanel = owner.accountOptions;
        controller.lastPayType = 9;
        PayRequest tenReq1 = new PayRequest();
        tenReq1.amount = controller.amount;
        tenReq1.requestId = PayResultQuery.lastRequestId;
        tenReq1.desc = controller.payOrders.descHead + " " + controller.payOrders.descTail;
        tenReq1.feeDesc = controller.feeStrategy.getFeeDesc();
        tenReq1.merchantId = controller.payOrders.getMerchantId();
        // The request type and the handler action are both 9. For that action, TenpayResultHandler
        // records ext instead of showing a dialog.
        tenReq1.type = 9;
        TenpayResultHandler helper1 = new TenpayResultHandler(controller, tenReq1, 9, controller);
        helper1.startPay();
    }
}
