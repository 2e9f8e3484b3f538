/*
 * Receives the result codes of the download that ApkDownloader.start begins, and uses them to
 * drive the progress dialog and the follow-up steps. The owner's downloadData field marks an
 * active download: the first terminal result clears it, and every later call is ignored. Result 0
 * dismisses the progress dialog, can launch the installer and then reports success to the owner's
 * callback. Result 8 updates the progress. Any other code is reported to the callback and then
 * shown in an error dialog that cannot be cancelled.
 */
package com.lenovo.pay.mobile.update;

import com.lenovo.pay.mobile.dialog.ProgressDialogHelper;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.ResourceProxy;

final class ApkDownloadCallback implements HttpDownloadCallback {
    final ApkDownloader owner;
    final boolean autoInstall;

    ApkDownloadCallback(ApkDownloader downloader, boolean auto) {
        this.owner = downloader;
        this.autoInstall = auto;
    }

    public final void finishCallback(HttpDownloadData data, int result) {
        // Nothing runs once a completion or failure has cleared downloadData, so a late callback
        // can neither dismiss dialogs twice nor open a second error dialog.
        if (this.owner.downloadData != null) {
            switch (result) {
                case 0:
                    ProgressDialogHelper.dismiss();
                    if (this.owner.downloadData != null) {
                        this.owner.downloadData = null;
                    }

                    if (autoInstall) {
                        ApkDownloader.installApk(this.owner.context, data.getFileSavePath());
                    }

                    this.owner.notifyCallback();
                    break;
                // The percentage is read from the owner's downloadData rather than from the data
                // argument, and that field is still set at this point.
                case 8:
                    int progress = this.owner.downloadData.getDownloadProgress();
                    ProgressDialogHelper.setProgress2(this.owner.context, progress);
                    break;
                // Any other code is a failure, and the raw code reaches the caller's ICallBack
                // before the error dialog is built.
                default:
                    ProgressDialogHelper.dismiss();
                    if (this.owner.downloadData != null) {
                        this.owner.downloadData = null;
                    }

                    if (this.owner.callback != null) {
                        this.owner.callback.onCallBack(result);
                    }

                    String errorText = this.owner.context.getResources().getString(ResourceProxy.getString(this.owner.context, "com_lenovo_pay_error_download_idapk_text"));
                    // apkType picks the error text: types 1 and 2 have their own strings, and 0 or
                    // any other value keeps the default text set above.
                    if (this.owner.apkType == 0) {
                        errorText = this.owner.context.getResources().getString(ResourceProxy.getString(this.owner.context, "com_lenovo_pay_error_download_idapk_text"));
                    } else if (this.owner.apkType == 1) {
                        errorText = this.owner.context.getResources().getString(ResourceProxy.getString(this.owner.context, "com_lenovo_pay_error_zuk_download_idapk_text"));
                    } else if (this.owner.apkType == 2) {
                        errorText = this.owner.context.getResources().getString(ResourceProxy.getString(this.owner.context, "com_lenovo_pay_error_moto_download_idapk_text"));
                    }

                    (new UpdateDialog(this.owner.context)).setMessage(errorText).setCancelable(false).disableCancelOnTouchOutside()
                            .setButtonListener(new DownloadCancelListener(this.owner)).show();
            }
        }
    }
}
