/*
 * Dialog button action that reports a failed payment to the owner's session and only then
 * dismisses the owner's dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogAction;

final class ReloadAndCloseCallback extends DialogAction
{
  final PayResultOwner owner;

  ReloadAndCloseCallback(PayResultOwner paramPayResultOwner)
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
