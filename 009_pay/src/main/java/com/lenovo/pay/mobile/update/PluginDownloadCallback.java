/*
 * Handles the results of the plugin APK download that PluginDownloader.start begins, in the same
 * way as the account APK callback. The downloader's downloadData field marks an active download:
 * each terminal result clears it, and any callback after that is ignored. Result 0 launches the
 * installer and then reports 0. Result 8 updates the progress, and any other code is reported and
 * then shown in an error dialog that cannot be cancelled.
 */
package com.lenovo.pay.mobile.update;

import com.lenovo.pay.mobile.dialog.ProgressDialogHelper;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.HttpDownloadCallback;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.ResourceProxy;

final class PluginDownloadCallback implements HttpDownloadCallback {

    final PluginDownloader downloader;
    final boolean autoInstall;

    PluginDownloadCallback(PluginDownloader downloader) {
        this.downloader = downloader;
        // autoInstall is always true here, so every completed download opens the installer.
        autoInstall = true;
    }

    public final void finishCallback(HttpDownloadData downloadData, int result) {
        if (downloader.downloadData != null) {
            switch (result) {
                case 0:// 下载完毕
                    ProgressDialogHelper.dismiss();
                    if (downloader.downloadData != null) {
                        downloader.downloadData = null;
                    }

                    if (autoInstall) {
                        PluginDownloader.installApk(downloader.context, downloadData.getFileSavePath());
                    }

                    downloader.notifyCallback();
                    break;
                case 8:// progress update
                    // Progress is read from the downloader's own downloadData, which is still set
                    // at this point.
                    int percent = downloader.downloadData.getDownloadProgress();
                    ProgressDialogHelper.setProgress2(downloader.context, percent);
                    break;
                default:
                    ProgressDialogHelper.dismiss();
                    if (downloader.downloadData != null) {
                        downloader.downloadData = null;
                    }

                    // The failure code reaches the caller before the error dialog is built, and
                    // the dialog text is the same for every failure code.
                    if (downloader.callback != null) {
                        downloader.callback.onCallBack(result);
                    }

                    String errorText = downloader.context.getResources().getString(
                            ResourceProxy.getString(downloader.context, "com_lenovo_plugin_error_download_text"));
                    (new UpdateDialog(downloader.context)).setMessage(errorText).setCancelable(false)
                            .disableCancelOnTouchOutside()
                            .setButtonListener(new PluginCancelListener(downloader)).show();
            }
        }
    }
}
