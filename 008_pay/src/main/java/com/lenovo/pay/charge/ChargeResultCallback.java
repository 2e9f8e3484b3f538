/*
 * Handles the pay-info reload that PayResultCallback starts for result code 11. It dismisses the
 * progress dialog. On code 0 it also refreshes the cashier and shows a long retry toast; other
 * codes only close the dialog.
 */
package com.lenovo.pay.charge;

import android.widget.Toast;

import com.lenovo.pay.api.ResultCallback;
import com.lenovo.pay.device.ResourceLookup;
import com.lenovo.pay.core.dialog.ProgressDialogs;
import com.lenovo.pay.service.PayInfoRequester;

final class ChargeResultCallback implements ResultCallback {
  final PayResultCallback owner;

  ChargeResultCallback(PayResultCallback paramPayResultCallback) {
  	owner = paramPayResultCallback;
  }

  @Override
  public final void onResult(int paramInt) {
		ProgressDialogs.dismiss();
  	if (paramInt == 0) {
  		owner.cashier.refresh(PayInfoRequester.getRefreshCallback());
  		Toast.makeText(owner.activity, owner.activity.getResources().getString(ResourceLookup.getStringId(owner.activity, "com_lenovo_pay_retry_text")), 1).show();
  	}
  }
}
