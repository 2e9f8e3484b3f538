package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class PayErrorReportCallback extends DialogAction
{
  final PayResultOwner owner;

  PayErrorReportCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  @Override
  public final void onAction()
  {
    // Each status group (4 or 5, 2 or 11, 8) reports its own event, and other statuses report
    // nothing.
    if ((owner.status == 4) || (owner.status == 5))
      EventReporter.getInstance(owner.poller.activity).addEvent(1511);
    else if ((owner.status == 2) || (owner.status == 11))
      EventReporter.getInstance(owner.poller.activity).addEvent(1605);
    else if (owner.status == 8)
      EventReporter.getInstance(owner.poller.activity).addEvent(1705);
    owner.dismiss();
    // The message is kept only for statuses outside 2, 4, 5 and 8, so status 11 keeps it.
    if ((owner.status != 8) && (owner.status != 2) && (owner.status != 4) && (owner.status != 5))
      PayResultPoller.lastPayMessage = owner.payMessage;
  }
}
