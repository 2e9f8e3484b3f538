/*
 * Result callback for a game-card charge. It casts the result to PayResult, logs, and starts a
 * ChargePoller query with code 11 on that result's orderId. When the poll completes, it refreshes
 * the owner's host page.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class YeepayChargeHandler implements ResultCallback {

    final CardChargeClickListener outer;

    YeepayChargeHandler(CardChargeClickListener cardChargeClickListener) {
        super();
        outer = cardChargeClickListener;
    }

    /**
     * 查询状态
     *
     * @param result
     */
    @Override
    public void onResult(Object result) {
        // result must be a PayResult, or the cast throws ClassCastException.
        PayResult payResult = (PayResult) result;
        Logger.log("UserChargeHelper", "diankaCharge()",
                "yeepay GameCard charge finish and start query chargeResult");
        // Only orderId is read from the PayResult, and no status is checked first. A poll starts
        // for every result delivered here, and a null orderId is passed on unchanged.
        new ChargePoller(outer.owner.host.controller).startQuery(
                11, payResult.orderId, null,
                new ChargeCallback() {

                    public void onComplete() {
                        outer.owner.host.refresh();
                    }
                });
    }

}
