/*
 * Ends the token-renewal refresh that PayResultCallback starts for result code 2. It dismisses the
 * balancing progress dialog and shows a long toast asking for a retry. The refresh result is not
 * read, and no order is submitted.
 */
package com.lenovo.pay.charge;

import android.widget.Toast;

import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ProgressDialogs;

final class BalancingToastCallback implements CashierCallback {
  final PayResultCallback owner;
  
  BalancingToastCallback(PayResultCallback paramPayResultCallback) {
  	owner = paramPayResultCallback;
  }
  
  public final void onResult(Object paramObject) {
  	ProgressDialogs.dismiss();
  	Toast.makeText(owner.activity, owner.activity.getResources().getString(ResourceLookup.getStringId(owner.activity, "com_lenovo_pay_retry_balancing_text")), 1).show();
  }
}
