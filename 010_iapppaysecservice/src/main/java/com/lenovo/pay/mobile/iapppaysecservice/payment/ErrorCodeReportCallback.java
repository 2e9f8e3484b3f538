/*
 * Dialog button action for an error result: it reports the error code as event info for the
 * owner's pay-type group, and in mode 2 restarts the result query before recording the order
 * number.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class ErrorCodeReportCallback extends DialogAction
{
  /**
   * Sent as the event's info string; pay types outside 2, 4, 5, 8 and 11 report nothing.
   */
  final int code;
  final int mode;
  final PayResultOwner owner;

  ErrorCodeReportCallback(PayResultOwner paramPayResultOwner, int paramInt1, int paramInt2)
  {
    this.owner = paramPayResultOwner;
    this.code = paramInt1;
    this.mode = paramInt2;
  }

  @Override
  public final void onAction()
  {
    // Example: pay type 5 with code 40 sends event 1514 with the value "40".
    if ((owner.payType == 4) || (owner.payType == 5))
      EventReporter.getInstance(owner.poller.activity).addEventWithInfo(1514, String.valueOf(this.code));
    else if ((owner.payType == 2) || (owner.payType == 11))
      EventReporter.getInstance(owner.poller.activity).addEventWithInfo(1608, String.valueOf(this.code));
    else if (owner.payType == 8)
      EventReporter.getInstance(owner.poller.activity).addEventWithInfo(1708, String.valueOf(this.code));
    // Other modes skip the restart and only record the order number.
    if (this.mode == 2)
      PayResultPoller.restartQuery(owner.poller);
    // The order number is stored in every mode, after any restart.
    PayResultPoller.prevOrderNo = owner.orderNo;
  }
}
