/*
 * Closes the progress dialog once the cashier refresh returns, then resubmits the order through
 * the controller. The result object is not read.
 */
package com.lenovo.pay.charge;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.core.dialog.ProgressDialogs;

final class BalancingDoneCallback implements CashierCallback {
  final BalancingTask step;
  
  BalancingDoneCallback(BalancingTask paramBalancingTask) {
  	step = paramBalancingTask;
  }
  
  public final void onResult(Object result) {
  	ProgressDialogs.dismiss();
  	step.listener.controller.submitOrder();
  }
}
