package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class PayErrorCloseCallback extends DialogAction
{
  final PayResultOwner owner;

  PayErrorCloseCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  @Override
  public final void onAction()
  {
    // Each status group reports its own close event, and statuses outside 2, 4, 5, 8 and 11 report
    // none.
    if ((owner.status == 4) || (owner.status == 5))
      EventReporter.getInstance(owner.poller.activity).addEvent(1513);
    else if ((owner.status == 2) || (owner.status == 11))
      EventReporter.getInstance(owner.poller.activity).addEvent(1607);
    else if (owner.status == 8)
      EventReporter.getInstance(owner.poller.activity).addEvent(1707);
    owner.dismiss();
    // Only statuses other than 2, 4, 5 and 8 keep the message, so status 11 does.
    if ((owner.status != 8) && (owner.status != 2) && (owner.status != 4) && (owner.status != 5))
      PayResultPoller.lastPayMessage = owner.payMessage;
  }
}
