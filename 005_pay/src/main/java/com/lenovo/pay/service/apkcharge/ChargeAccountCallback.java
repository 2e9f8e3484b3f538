package com.lenovo.pay.service.apkcharge;

import android.widget.Toast;

import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.SdkInitializer;

/**
 * Runs after the account is initialised again for result code 11.
 */
final class ChargeAccountCallback implements IAccountCallback {
  final PayRequestResponseHandler owner;

  ChargeAccountCallback(final PayRequestResponseHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onCallBackForApp(final int result, final String username,
      final String errMsg) {
    // The progress dialog is closed for every result. Only result 0 shows the reloaded goods and asks
    // the user to retry; other results end without a message.
    SimpleProgressDialog.dismiss();
    if (result == 0) {
      owner.controller.refreshOrder(SdkInitializer.getCachedConfig());
      Toast.makeText(owner.activity,
          owner.activity.getResources().getString(ResourceProxy.getString(owner.activity, "com_lenovo_pay_retry_text")),
          Toast.LENGTH_LONG).show();
    }
  }
}
