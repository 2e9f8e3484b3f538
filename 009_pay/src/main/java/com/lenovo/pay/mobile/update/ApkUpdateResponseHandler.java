/*
 * Handles the SDK update-info reply for ApkInstallChecker. On result code 0, it stores the reply
 * with ServiceManager, copies the version, date, download URL and force flag into the checker, and
 * continues with checkInstallState. Otherwise it shows a non-cancelable UpdateDialog with the
 * server's message or a network-failure string.
 */
package com.lenovo.pay.mobile.update;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SdkUpdateResponse;

final class ApkUpdateResponseHandler extends DialogServiceListener {
    final ApkInstallChecker owner;

    ApkUpdateResponseHandler(ApkInstallChecker checker, Activity activity, int res) {
        super(activity, res);
        this.owner = checker;
    }

    public final void onPostExeute(BaseResponse response) {
        try {
            // The progress dialog is closed before either branch, so it never stays over the
            // result dialog.
            this.finishProgressDialog();
            if (response.getResultCode() == 0) {
                ServiceManager.setSdkUpdateResponse((SdkUpdateResponse)response);
                this.owner.apkVersionCode = ((SdkUpdateResponse)response).getApkVersionCode();
                this.owner.apkVersion = ((SdkUpdateResponse)response).getApkVersion();
                this.owner.apkDate = ((SdkUpdateResponse)response).getApkDate();
                this.owner.downloadUrl = ((SdkUpdateResponse)response).getDownloadUrl();
                this.owner.forceUpdate = ((SdkUpdateResponse)response).isForceUpdate();
                // Runs after the five fields are copied, so the checker already holds them when it
                // continues.
                this.owner.checkInstallState();
            } else {
                String errorMessage = response.getErrorMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    // An empty server message is replaced with the network-failure string and
                    // written back, because the dialog reads its message from the response.
                    errorMessage = this.owner.context.getResources().getString(ResourceProxy.getString(this.owner.context, "com_lenovo_pay_error_network_failed_text"));
                    response.setErrorMessage(errorMessage);
                }

                (new UpdateDialog(this.owner.context)).setMessage(response.getErrorMessage()).setCancelable(false).disableCancelOnTouchOutside().setButtonListener(new ErrorDialogListener(this)).show();
            }
        } catch (Exception ex) {
            // A failed cast or other exception is only printed; neither the checker nor a dialog
            // learns of it.
            ex.printStackTrace();
        }

    }
}
