/*
 * Runs when a card charge request finishes: it casts the result to a transaction response, logs
 * the event, and queries the charge result by transaction id through the owning view's host,
 * handing the outcome to CardChargeResultListener.
 */
package com.lenovo.pay.plugin.cardpay;

import com.lenovo.pay.response.PayTransResponse;
import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.pay.flow.result.QueryManager;
import com.lenovo.pay.mobile.util.Logger;

final class CardChargeFinishListener implements PayCallback {
    final CardChargeView owner;

    CardChargeFinishListener(CardChargeView view) {
        this.owner = view;
    }

    public final void onPayResult(Object obj, String code, String msg) {
        PayTransResponse response = (PayTransResponse) obj;
        Logger.info("lepay GameCard charge finish and start query chargeResult");
        new QueryManager(this.owner.container.host).startQuery(response.getTransId(), "", new CardChargeResultListener(this));
    }
}
