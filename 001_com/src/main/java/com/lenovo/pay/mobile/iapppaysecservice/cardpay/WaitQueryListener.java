/*
 * Handles the "query later" button shown after a card-charge query has used up its retries on
 * network-type failures. It reports an event chosen by payType and closes the progress dialog, and
 * it posts nothing, so polling ends.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class WaitQueryListener extends MyClickListener
{
  final CardChargeQueryTask task;

  WaitQueryListener(CardChargeQueryTask task)
  {
    this.task = task;
  }

  public final void onDlgClick(View view)
  {
    if ((this.task.payType == 4) || (this.task.payType == 5)) {
      EventReporter.getInstance(this.task.owner.activity).report(1513);
    } else if ((this.task.payType == 2) || (this.task.payType == 11)) {
      EventReporter.getInstance(this.task.owner.activity).report(1607);
    } else if (this.task.payType == 8) {
      EventReporter.getInstance(this.task.owner.activity).report(1707);
    }
    this.task.dismissPD();
  }
}
