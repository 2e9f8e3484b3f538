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
    // Each pay-type group reports its own close event, and pay types outside 2, 4, 5, 8 and 11 report
    // none.
    if ((owner.payType == 4) || (owner.payType == 5))
      EventReporter.getInstance(owner.poller.activity).addEvent(1513);
    else if ((owner.payType == 2) || (owner.payType == 11))
      EventReporter.getInstance(owner.poller.activity).addEvent(1607);
    else if (owner.payType == 8)
      EventReporter.getInstance(owner.poller.activity).addEvent(1707);
    owner.dismiss();
    // Only pay types other than 2, 4, 5 and 8 keep the order number, so pay type 11 does.
    if ((owner.payType != 8) && (owner.payType != 2) && (owner.payType != 4) && (owner.payType != 5))
      PayResultPoller.prevOrderNo = owner.orderNo;
  }
}
