/*
 * Handles the "continue query" button of the dialog shown once a pending card charge has used up
 * its retries. It reports an event chosen by the task's payType, refills the owner's retry budget
 * and sends message 1 at once, so polling resumes with the progress dialog still shown.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class ContinueQueryListener extends MyClickListener
{
  final CardChargeQueryTask task;

  ContinueQueryListener(CardChargeQueryTask task)
  {
    this.task = task;
  }

  public final void onDlgClick(View view)
  {
    if ((this.task.payType == 4) || (this.task.payType == 5)) {
      EventReporter.getInstance(this.task.owner.activity).report(1510);
    } else if ((this.task.payType == 2) || (this.task.payType == 11)) {
      EventReporter.getInstance(this.task.owner.activity).report(1604);
    } else if (this.task.payType == 8) {
      EventReporter.getInstance(this.task.owner.activity).report(1704);
    }
    // Without this reset, the next pending reply would find 0 retries and show the same dialog
    // again straight away.
    this.task.owner.remainingRetries = this.task.owner.maxRetries;
    this.task.owner.handler.sendEmptyMessage(1);
  }
}
