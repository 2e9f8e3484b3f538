/*
 * Handles the update-check reply for ApkChargeManager. A successful reply's fields are copied onto
 * owner before checkApkState runs, and this includes apkDate, which the plugin path does not set.
 * A failed reply shows an error dialog on the host activity and never calls checkApkState, so the
 * check stops there.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SdkUpdateResponse;

//处理apk更新检查的服务器响应
final class SdkUpdateResponseHandler extends DialogServiceListener {
    /**
     * Holds the fields that checkApkState reads, and through host.activity supplies the context
     * for the error dialog.
     */
    final ApkChargeManager owner;

    SdkUpdateResponseHandler(ApkChargeManager apkChargeManager, Activity activity, int i) {
        // activity and i go to DialogServiceListener, which provides finishProgressDialog.
        super(activity, i);
        this.owner = apkChargeManager;
    }

    public final void onPostExeute(BaseResponse baseResponse) {
        try {
            // The progress dialog is closed before branching, so it never stays behind the result
            // dialog.
            finishProgressDialog();

            // Code 0 means the update check succeeded. The response is cast to SdkUpdateResponse
            // and stored globally, and its fields are copied onto owner before checkApkState reads
            // them.
            if (baseResponse.getCode() == 0) {
                SdkUpdateResponse updateResponse = (SdkUpdateResponse) baseResponse;
                ServiceManager.setSdkUpdateResponse(updateResponse);

                this.owner.apkVersionCode = updateResponse.getApkVersionCode();
                this.owner.apkTimestamp = updateResponse.getApkTimestamp();
                this.owner.apkDate = updateResponse.getApkDate();
                this.owner.downloadUrl = updateResponse.getDownloadUrl();
                this.owner.forceUpdate = updateResponse.getForceUpdate();
                // checkApkState is called only after all five fields are set, so it never sees a
                // mix of old and new values.
                this.owner.checkApkState();
            } else {
                // An empty server message falls back to the generic network-failure text.
                if (TextUtils.isEmpty(baseResponse.getMessage())) {
                    baseResponse.setMessage(this.owner.host.activity.getResources().getString(ResourceProxy.getString(
                            this.owner.host.activity, "com_lenovo_pay_error_network_failed_text")));
                }

                // The dialog is non-cancelable and its button listener does nothing.
                new UpdateDialog(this.owner.host.activity).setMessage(baseResponse.getMessage()).setCancelable(false)
                        .disableCancelOnTouchOutside().setButtonListener(new NoopAction(this)).show();
            }
        } catch (Exception e) {
            // An exception, such as a failed cast, skips both checkApkState and the dialog, and
            // only the stack trace is printed.
            e.printStackTrace();
        }
    }
}
