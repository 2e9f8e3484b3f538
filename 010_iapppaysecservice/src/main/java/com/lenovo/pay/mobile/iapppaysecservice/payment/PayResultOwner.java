package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.callback.ProgressDialogBase;

/**
 * PayResultPoller's reply handler for one query: the pay type it polls for (status), the order
 * number (payMessage) and the poller. Its result dialogs' actions reach the poller through it.
 */
abstract class PayResultOwner extends ProgressDialogBase
{
  final PayResultPoller poller;
  final int status;
  final String payMessage;

  PayResultOwner(PayResultPoller poller, Activity activity, String message, String orderNo, int payType)
  {
    super(activity, message);
    this.poller = poller;
    this.payMessage = orderNo;
    this.status = payType;
  }

  final void dismiss()
  {
    dismissDialog();
  }
}
