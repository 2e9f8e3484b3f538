/*
 * Confirms the dialog shown when a pay-result query exceeds its time limit. It reports event 1509,
 * shows a failure toast and stores the task's trade number in the static PayResultQuery.orderId,
 * where later code can read it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.cardpay;

import android.view.View;
import android.widget.Toast;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailSureListener extends MyClickListener
{
  final PayResultQueryTask task;

  PayFailSureListener(PayResultQueryTask task)
  {
    this.task = task;
  }

  public final void onDlgClick(View view)
  {
    EventReporter.getInstance(this.task.owner.activity).report(1509);
    Toast.makeText(this.task.owner.activity, "支付失败", Toast.LENGTH_SHORT).show();
    PayResultQuery.orderId = this.task.tradeNo;
    Toast.makeText(this.task.owner.activity, "支付失败", Toast.LENGTH_SHORT).show();
  }
}
