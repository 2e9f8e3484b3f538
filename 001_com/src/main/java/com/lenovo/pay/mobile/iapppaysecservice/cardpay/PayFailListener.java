/*
 * Confirms the failure dialog shown for return code 332 of a card-charge query. It closes the
 * progress dialog and hands the failure to the cashier's payFail.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailListener extends MyClickListener
{
  final CardChargeQueryTask task;

  PayFailListener(CardChargeQueryTask task)
  {
    this.task = task;
  }

  public final void onDlgClick(View view)
  {
    Double.parseDouble(this.task.owner.prefs.getString("yingyongdou_rate", "10"));
    this.task.dismissPD();
    this.task.owner.cashier.payFail();
  }
}
