/*
 * Result step for PayClickListenerAlt's card charge. It takes the charge reply, logs it, and
 * starts a ChargePoller query for type 11 on that order id. The host page is refreshed only when
 * the query reports completion.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class CardChargeHandler implements ResultCallback {
    final PayClickListenerAlt owner;

    CardChargeHandler(PayClickListenerAlt owner) {
        this.owner = owner;
    }

    /**
     * The third query argument is null here, as it is in the game card page.
     */
    public final void onResult(Object data) {
        // The cast assumes the charge step always reports a PayResult; any other type throws
        // ClassCastException here.
        PayResult resp = (PayResult) data;
        Logger.log("UserChargeHelper", "diankaCharge()",
                "yeepay GameCard charge finish and start query chargeResult");
        // Once the card charge returns, its outcome is polled by order id. The charge state is
        // refreshed only after that query finishes.
        new ChargePoller(owner.owner.host.controller).startQuery(
                11, resp.orderId, null,
                new ChargeCallback() {
                    public final void onComplete() {
                        owner.owner.host.refresh();
                    }
                });
    }
}
