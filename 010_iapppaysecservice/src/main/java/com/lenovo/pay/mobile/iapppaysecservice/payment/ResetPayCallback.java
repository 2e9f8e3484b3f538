package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class ResetPayCallback extends DialogAction
{
  final PayResultOwner owner;

  ResetPayCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  /**
   * Closes the dialog and keeps this payment's order number, without restarting any polling.
   */
  @Override
  public final void onAction()
  {
    this.owner.dismiss();
    PayResultPoller.prevOrderNo = owner.orderNo;
  }
}
