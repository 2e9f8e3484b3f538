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
    // Each pay-type group (4 or 5, 2 or 11, 8) reports its own event, and other pay types report
    // nothing.
    if ((owner.payType == 4) || (owner.payType == 5))
      EventReporter.getInstance(owner.poller.activity).addEvent(1511);
    else if ((owner.payType == 2) || (owner.payType == 11))
      EventReporter.getInstance(owner.poller.activity).addEvent(1605);
    else if (owner.payType == 8)
      EventReporter.getInstance(owner.poller.activity).addEvent(1705);
    owner.dismiss();
    // The order number is kept only for pay types outside 2, 4, 5 and 8, so pay type 11 keeps it.
    if ((owner.payType != 8) && (owner.payType != 2) && (owner.payType != 4) && (owner.payType != 5))
      PayResultPoller.prevOrderNo = owner.orderNo;
  }
}
