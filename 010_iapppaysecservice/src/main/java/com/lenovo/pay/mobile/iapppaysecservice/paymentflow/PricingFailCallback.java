/*
 * Dialog action for a pricing outcome. When built with failed set to true, a tap logs the failure
 * under PayActivity and calls repay on the controller. When failed is false, a tap does nothing.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class PricingFailCallback extends DialogAction {
    final PayController payContext;
    final boolean pricingFailed;

    PricingFailCallback(PayController pricing, boolean failed) {
        payContext = pricing;
        pricingFailed = failed;
    }

    @Override
    public final void onAction() {
        if (pricingFailed) {
            Logger.log("PayActivity",
                    "remotePricing()", "pricing fail");
            payContext.repay();
        }
    }

}
