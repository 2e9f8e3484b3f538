/*
 * Runs a FastPayHandler pay for a charge. When the pay finishes, it installs a callback that
 * refreshes the host page once the controller's charge completes.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.handler.FastPayHandler;

/**
 * Fast pay handler for charging; passes null as its fourth constructor argument.
 */
final class FastPayChargeAction extends FastPayHandler {
    final PayClickListener outer;

    FastPayChargeAction(PayClickListener payClickListener, PayController controller,
                    String orderId, String userName, int payWay, int cardAmount) {
        // Fills the superclass slots as orderId, userName, null, payWay, cardAmount. FastPayTask
        // fills the same slots differently, so the two are not interchangeable.
        super(controller, orderId, userName, null, payWay, cardAmount);
        outer = payClickListener;
    }

    @Override
    public void onPayFinished() {
        // Replaces any earlier rechargeCallback so the host refreshes when the controller later
        // completes the charge.
        outer.owner.host.controller.rechargeCallback = new ChargeCallback() {

            public void onComplete() {
                outer.owner.host.refresh();
            }
        };
    }
}
