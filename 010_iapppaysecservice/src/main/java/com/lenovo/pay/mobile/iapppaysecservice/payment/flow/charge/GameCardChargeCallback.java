package com.lenovo.pay.mobile.iapppaysecservice.payment.flow.charge;

import com.lenovo.pay.mobile.core.model.ChargeResult;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class GameCardChargeCallback implements ChargeCallback {
  final UserChargeHelper helper;

  GameCardChargeCallback(final UserChargeHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onChargeFinish(final Object resultObject) {
    // resultObject must be a ChargeResult; any other type throws ClassCastException before polling
    // starts.
    final ChargeResult result = (ChargeResult) resultObject;

    Logger.log("UserChargeHelper", "diankaCharge()",
        "yeepay GameCard charge finish and start query chargeResult");

    // Query the charge result once the game card charge has finished.
    final ChargePoller chargePoller = new ChargePoller(helper.paymentFlow.payHost);
    chargePoller.startCharge(8, result.orderId, null, new PayCallback() {
      @Override
      public final void onQueryFinished() {
        // The payment flow ends only when the result query reports back, not when the card charge
        // itself finishes.
        helper.paymentFlow.finishPayment();
      }
    });
  }
}
