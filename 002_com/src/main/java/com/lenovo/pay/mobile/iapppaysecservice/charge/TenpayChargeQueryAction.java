/*
 * Confirm handler that logs the finished charge and starts a ChargePoller query for the stored
 * order id. When that poll calls onComplete, the host page is refreshed.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class TenpayChargeQueryAction extends DialogButtonListener {
    final TenpayCallback outer;
    final String orderId;

    TenpayChargeQueryAction(TenpayCallback tenpayCallback, String orderId) {
        super();
        outer = tenpayCallback;
        this.orderId = orderId;
    }

    @Override
    public void onConfirm() {
        Logger.log("UserChargeHelper", "loadAliChargeView()",
                "tenpay charge finish and start query chargeResult");
        // Query code 21 here differs from the 20 used by the Alipay query action; the null third
        // argument is the same. A refresh happens only if onComplete is invoked.
        new ChargePoller(outer.outer.host.controller).startQuery(
                21, orderId, null,
                new ChargeCallback() {

                    public void onComplete() {
                        outer.outer.host.refresh();
                    }
                });
    }

}
