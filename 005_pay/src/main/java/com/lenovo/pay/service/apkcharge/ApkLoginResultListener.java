/*
 * Receives the sign-in check from ApkLoginChecker. Status 1 continues with
 * ApkChargeHandler.startPay. Every other status shows an offline tip that cannot be cancelled: its
 * confirm button opens the account app's settings and its cancel button does nothing, so the
 * payment stops there.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.mobile.dialog.ConfirmDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

final class ApkLoginResultListener implements IApkLoginResultCallback {
  final ApkChargeHandler owner;

  ApkLoginResultListener(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(final int loginStatus) {
    if (1 == loginStatus) {
      owner.startPay();
    } else {
      String tipText = owner.activity.activity.getResources().getString(
          ResourceProxy.getString(owner.activity.activity,
              "com_lenovo_pay_account_apk_offline_tip"));
      // Read after the default text, so when this signature passes its text replaces the default
      // one.
      if (ToolUtils.isZukSignatureOK(owner.activity.activity)) {
        tipText = owner.activity.activity.getResources().getString(
            ResourceProxy.getString(owner.activity.activity,
                "com_lenovo_pay_account_zuk_apk_offline_tip"));
      }
      new ConfirmDialog(owner.activity.activity).setMessage(tipText).setNotCancelable()
          .setNotCanceledOnTouchOutside()
          .setConfirmListener(new OpenAccountSettingsAction(owner))
          .setCancelListener(new OfflineTipCancelAction(owner)).show();
    }
  }
}
