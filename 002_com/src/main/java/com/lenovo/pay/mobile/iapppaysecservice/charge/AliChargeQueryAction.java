/*
 * Confirm handler for a finished charge dialog. It logs, then starts a ChargePoller query for the
 * stored order id. When the poller calls onComplete, the host page is refreshed through the
 * outer.outer chain.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class AliChargeQueryAction extends DialogButtonListener {
    final AliPayCallback outer;
    final String orderId;

    AliChargeQueryAction(AliPayCallback aliPayCallback, String orderId) {
        super();
        outer = aliPayCallback;
        this.orderId = orderId;
    }

    @Override
    public void onConfirm() {
        Logger.log("UserChargeHelper", "loadAliChargeView()",
                "aliapy charge finish and start query chargeResult");
        // Code 20 and the null third argument are passed through unchanged; the Tenpay query
        // action makes the same call with 21. This class has no failure branch, so a refresh
        // happens only from onComplete.
        new ChargePoller(outer.outer.host.controller).startQuery(
                20, orderId, null,
                new ChargeCallback() {

                    public void onComplete() {
                        outer.outer.host.refresh();
                    }
                });
    }

}
