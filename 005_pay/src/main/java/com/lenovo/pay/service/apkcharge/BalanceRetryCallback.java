/*
 * Receives the result of controller.loadBalance after the st is refreshed. It ignores the result
 * object, closes the balancing progress dialog and shows a long toast asking to retry, so the user
 * starts the payment again.
 */
package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;

final class BalanceRetryCallback implements ICallBack {
  final PayRequestResponseHandler owner;

  BalanceRetryCallback(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onCallBack(final Object result) {
    SimpleProgressDialog.dismiss();
    Toast.makeText(
        owner.activity,
        owner.activity.getResources().getString(
            ResourceProxy.getString(owner.activity, "com_lenovo_pay_retry_balancing_text")),
        Toast.LENGTH_LONG).show();
  }
}
