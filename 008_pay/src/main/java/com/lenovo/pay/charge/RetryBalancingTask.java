/*
 * Runs on the UI thread after quick login succeeds. It shows the balancing progress dialog and
 * then refreshes the cashier; RetryBalancingCallback closes that dialog.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ProgressDialogs;

final class RetryBalancingTask implements Runnable {
  final QuickLoginListener owner;
  
  RetryBalancingTask(QuickLoginListener paramQuickLoginListener) {
  	owner = paramQuickLoginListener;
  }
  
  public final void run() {
  	ProgressDialogs.show(owner.owner.owner.activity, ResourceLookup.getStringId(owner.owner.owner.activity, "com_lenovo_pay_balancing_text"));
  	owner.owner.owner.cashier.refresh(new RetryBalancingCallback(this));
  }
}
