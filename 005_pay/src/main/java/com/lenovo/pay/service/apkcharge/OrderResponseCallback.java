/*
 * Handles the encrypt-key response started by startPay. Result code 0 stores the sign as
 * stEncryptKey and tries the charge screen. Status 2 shows a dialog offering the web page. Status
 * 1 pays at once because the balance suffices. Statuses 0 and -1 do nothing here. Any other result
 * code is ignored.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.ConfirmDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.response.SignResponse;

final class OrderResponseCallback implements ICallBack {
  final ApkChargeHandler owner;

  OrderResponseCallback(final ApkChargeHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void onCallBack(final Object result) {
    final SignResponse signResponse = (SignResponse) result;
    if (signResponse.getResultCode() == 0) {
      owner.stEncryptKey = signResponse.getSign();
      final int chargeStatus = owner.launchChargeActivity();
      if (chargeStatus == 2) {
        new ConfirmDialog(owner.activity.activity)
            .setMessage(
                owner.activity.activity.getResources().getString(
                    ResourceProxy.getString(owner.activity.activity,
                        "com_lenovo_pay_idapk_lowversion_text")))
            .setNotCancelable().setNotCanceledOnTouchOutside()
            .setConfirmListener(new IdApkLowVersionCancelAction(this))
            .setCancelListener(new OpenVbSiteAction(this)).show();
      } else if (chargeStatus == 1) {
        owner.activity.pay(true);
      }
    }
  }
}
