/*
 * Dialog button action that reports a close event for the owner's pay-type group and then restarts
 * polling. It neither dismisses the owner's dialog nor records the order number.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class PayErrorRetryCloseCallback extends DialogAction
{
  final PayResultOwner owner;

  PayErrorRetryCloseCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  @Override
  public final void onAction()
  {
    if ((owner.payType == 4) || (owner.payType == 5))
      EventReporter.getInstance(owner.poller.activity).addEvent(1512);
    else if ((owner.payType == 2) || (owner.payType == 11))
      EventReporter.getInstance(owner.poller.activity).addEvent(1606);
    else if (owner.payType == 8)
      EventReporter.getInstance(owner.poller.activity).addEvent(1706);
    // restart polling with the full retry count
    owner.poller.remainingRetries = owner.poller.maxRetries;
    // The count is reset before message 2 is sent, so the handler sees the full count when it
    // runs.
    owner.poller.handler.sendEmptyMessage(2);
  }
}
