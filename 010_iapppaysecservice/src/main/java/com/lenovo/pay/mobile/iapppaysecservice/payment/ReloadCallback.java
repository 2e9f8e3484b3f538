/*
 * Dialog button action that tells the owner's session the payment failed, then dismisses the
 * owner's dialog; it records nothing else.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class ReloadCallback extends DialogAction
{
  final PayResultOwner owner;

  ReloadCallback(PayResultOwner paramPayResultOwner)
  {
    this.owner = paramPayResultOwner;
  }

  @Override
  public final void onAction()
  {
    this.owner.poller.session.onPayFailed();
    this.owner.dismiss();
  }
}
