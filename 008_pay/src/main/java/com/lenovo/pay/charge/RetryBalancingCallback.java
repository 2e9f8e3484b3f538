/*
 * Ends the refresh that follows quick login. It dismisses the balancing dialog and shows a long
 * retry toast, reaching the activity through RetryBalancingTask, QuickLoginListener,
 * QuickLoginAction and PayResultCallback. The result is not read, and nothing is paid.
 */
package com.lenovo.pay.charge;

import android.widget.Toast;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ProgressDialogs;

final class RetryBalancingCallback implements CashierCallback {
  final RetryBalancingTask owner;
  
  RetryBalancingCallback(RetryBalancingTask paramRetryBalancingTask) {
  	owner = paramRetryBalancingTask;
  }
  
  public final void onResult(Object result) {
  	ProgressDialogs.dismiss();
  	Toast.makeText(owner.owner.owner.owner.activity, owner.owner.owner.owner.activity.getResources().getString(ResourceLookup.getStringId(owner.owner.owner.owner.activity, "com_lenovo_pay_retry_balancing_text")), 1).show();
  }
}
