/*
 * Wraps FastPayHandler so the payment can be started later. The constructor hands the order values
 * to super, with 0 as the last argument. execute only calls the inherited startPay.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.handler.FastPayHandler;

/**
 * The bound bank card payment (mode 15) that PaymentDispatcher starts for a signed-in user: the
 * cashier's FastPayHandler, which orders the charge and opens the FastPay activity.
 */
final class ProductPayController extends FastPayHandler {
    final ChargeCallback owner;

    ProductPayController(ChargeCallback owner, PayController controller, String productName,
            String appId, String orderId, int amount) {
        super(controller, productName, appId, orderId, amount, 0);
        // owner is assigned after super returns, so code run by the FastPayHandler constructor
        // still sees it as null.
        this.owner = owner;
    }

    final void execute() {
        startPay();
    }
}
