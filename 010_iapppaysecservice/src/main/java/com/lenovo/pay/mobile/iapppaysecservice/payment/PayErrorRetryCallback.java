package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class PayErrorRetryCallback extends DialogAction
{
  final PayResultOwner owner;

  PayErrorRetryCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  /**
   * Reports the retry for each pay-type group and restarts polling, and this action does not dismiss
   * the dialog.
   */
  @Override
  public final void onAction()
  {
    if ((owner.payType == 4) || (owner.payType == 5))
      EventReporter.getInstance(owner.poller.activity).addEvent(1510);
    else if ((owner.payType == 2) || (owner.payType == 11))
      EventReporter.getInstance(owner.poller.activity).addEvent(1604);
    else if (owner.payType == 8)
      EventReporter.getInstance(owner.poller.activity).addEvent(1704);
    // restart polling with the full retry count
    owner.poller.remainingRetries = owner.poller.maxRetries;
    // Sent only after the retry count is reset, so the restarted poll starts from maxRetries.
    owner.poller.handler.sendEmptyMessage(2);
  }
}
