/*
 * Runs when a game card charge finishes: it casts the result to a transaction response, logs the
 * event, and queries the charge result by transaction id through the page's host. The second query
 * argument is null, and the outcome goes to GameCardChargeResultListener.
 */
package com.lenovo.pay.plugin.gamecard;

import com.lenovo.pay.response.PayTransResponse;
import com.lenovo.pay.flow.result.PayCallback;
import com.lenovo.pay.flow.result.QueryManager;
import com.lenovo.pay.mobile.util.Logger;

final class GameCardChargeFinishListener implements PayCallback {
    final GameCardPayPage owner;

    GameCardChargeFinishListener(GameCardPayPage view) {
        this.owner = view;
    }

    public final void onPayResult(Object obj, String code, String msg) {
        PayTransResponse response = (PayTransResponse) obj;
        Logger.info("lepay GameCard charge finish and start query chargeResult");
        new QueryManager(this.owner.container.host).startQuery(response.getTransId(), null, new GameCardChargeResultListener(this));
    }
}
