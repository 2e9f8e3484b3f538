/*
 * Base for the per-query handlers in PayResultPoller. It pairs the progress dialog from
 * ProgressDialogBase with the polled order number and pay type. dismiss gives the poller's dialog
 * actions package access to dismissDialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.callback.ProgressDialogBase;

/**
 * PayResultPoller's reply handler for one query: the pay type it polls for, the order number
 * and the poller. Its result dialogs' actions reach the poller through it.
 */
abstract class PayResultOwner extends ProgressDialogBase
{
  final PayResultPoller poller;
  final int payType;
  final String orderNo;

  PayResultOwner(PayResultPoller poller, Activity activity, String message, String orderNo, int payType)
  {
    super(activity, message);
    this.poller = poller;
    this.orderNo = orderNo;
    this.payType = payType;
  }

  final void dismiss()
  {
    dismissDialog();
  }
}
