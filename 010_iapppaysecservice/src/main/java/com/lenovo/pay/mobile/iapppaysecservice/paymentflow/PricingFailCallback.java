package com.lenovo.pay.mobile.iapppaysecservice.paymentflow;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Dialog action shown when pricing fails.
 */
final class PricingFailCallback extends DialogCallback {
    final PayContext$9 owner;

    PricingFailCallback(PayContext$9 pricing) {
        owner = pricing;
    }

    @Override
    public final void onClick() {
        // The retry happens only while pricingFailed is set. Otherwise the click does nothing.
        if (owner.pricingFailed) {
            Logger.log("PayActivity",
                    "remotePricing()", "pricing fail");
            owner.payContext.repay();
        }
    }

}
