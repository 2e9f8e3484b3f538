/*
 * Confirms the dialog shown when a card-charge query exceeds its time limit. It only reports event
 * 1509, because polling was already stopped when the dialog was shown.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class TimeoutSureListener extends MyClickListener
{
  final CardChargeQueryTask task;

  TimeoutSureListener(CardChargeQueryTask task)
  {
    this.task = task;
  }

  public final void onDlgClick(View view)
  {
    EventReporter.getInstance(this.task.owner.activity).report(1509);
  }
}
