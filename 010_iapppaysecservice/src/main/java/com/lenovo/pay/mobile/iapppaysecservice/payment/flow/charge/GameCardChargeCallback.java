/*
 * Handles the result of a game card charge by starting a ChargePoller on the host's controller to
 * query that order's status, then closes the host when the poller reports completion.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment.flow.charge;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.charge.GaoyangCardChargeView;
import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class GameCardChargeCallback implements com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback {
  /**
   * Used for two things: its host's controller backs the poller, and its host is the screen that
   * gets closed.
   */
  final GaoyangCardChargeView helper;

  GameCardChargeCallback(final GaoyangCardChargeView helper) {
    this.helper = helper;
  }

  @Override
  public final void onResult(final Object resultObject) {
    // resultObject must be a PayResult; any other type throws ClassCastException before polling
    // starts.
    final PayResult result = (PayResult) resultObject;

    Logger.log("UserChargeHelper", "diankaCharge()",
        "yeepay GameCard charge finish and start query chargeResult");

    // Query the charge result once the game card charge has finished.
    final ChargePoller chargePoller = new ChargePoller(helper.host.controller);
    // The order id of the finished charge is the key the poller queries.
    chargePoller.startQuery(8, result.orderId, null, new ChargeCallback() {
      @Override
      public final void onComplete() {
        // This runs only from the poller's completion callback, so the host stays open while the
        // query is in progress.
        helper.host.finish();
      }
    });
  }
}
