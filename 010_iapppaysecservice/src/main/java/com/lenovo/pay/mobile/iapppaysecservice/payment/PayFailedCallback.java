package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.widget.Toast;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class PayFailedCallback extends DialogAction
{
  final PayResultOwner owner;

  PayFailedCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  /**
   * Tracks the failure, shows a short toast, keeps this payment's order number, then restarts result
   * polling.
   */
  @Override
  public final void onAction()
  {
    EventReporter.getInstance(owner.poller.activity).addEvent(1509);
    Toast.makeText(this.owner.poller.activity, "支付失败", Toast.LENGTH_SHORT).show();
    PayResultPoller.prevOrderNo = owner.orderNo;
    PayResultPoller.restartQuery(owner.poller);
  }
}
