/*
 * Handles the checkUpdate reply requested by ApkChargeHandler.loadAccountInfo. On code 0, the
 * UpdateResponse is cached in PayService and its version codes, download URL and forced-update
 * flag are copied into the handler before checkApkEnvironment runs. Any other code shows a dialog
 * that cannot be cancelled, with the server message or, when that is empty, the local
 * network-failure text; its close action does nothing. Exceptions are caught and printed.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.UpdateResponse;

final class PayResponseHandler extends DialogServiceListener {
  final ApkChargeHandler owner;

  PayResponseHandler(final ApkChargeHandler owner, final Activity activity, final int message) {
    super(activity, message);
    this.owner = owner;
  }

  @Override
  public final void onPostExeute(final BaseResponse response) {
    try {
      finishProgressDialog();
      if (response.getResultCode() == 0) {
        final UpdateResponse apkResponse = (UpdateResponse) response;
        // Cached so that later loadAccountInfo calls skip the request and read these same values.
        PayService.setCachedConfig(apkResponse);
        owner.apkVersionCode = apkResponse.getBaseVersionCode();
        owner.apkUpdateVersionCode = apkResponse.getUpdateVersionCode();
        owner.apkUrl = apkResponse.getDownLoadUrl();
        owner.apkNeedUpdate = apkResponse.isForcedUpdate();
        owner.checkApkEnvironment();
      } else {
        if (TextUtils.isEmpty(response.getErrorMsg())) {
          response
              .setErrorMsg(owner.activity.activity.getResources().getString(
                  ResourceProxy.getString(owner.activity.activity,
                      "com_lenovo_pay_error_network_failed_text")));
        }
        new UpdateDialog(owner.activity.activity).setMessage(response.getErrorMsg())
            .setNotCancelable().setNotCanceledOnTouchOutside()
            .setCloseListener(new ApkUpdateCancelAction(this)).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
