/*
 * Downloads a plugin package on a background thread into the app's external files directory under
 * a name built from its version, showing a progress dialog meanwhile. start stores the caller's
 * ICallBack, removes any earlier copy, and hands URL and path to an HttpDownloadData and
 * HttpDownloadThread whose completion goes to a PluginDownloadCallback. notifyCallback reports 0
 * to that stored callback.
 */
package com.lenovo.pay.mobile.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.ProgressDialogHelper;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;
import com.lenovo.pay.mobile.utils.ResourceProxy;

import java.io.File;

public final class PluginDownloader {
    private String downloadUrl;
    private long versionCode = 0L;
    Context context;
    ICallBack callback;
    HttpDownloadData downloadData;
    private HttpDownloadThread downloadThread;

    public PluginDownloader(Context context, String url, long version) {
        this.context = context;
        downloadUrl = url;
        versionCode = version;
    }

    public final void start(ICallBack callback) {
        this.callback = callback;
        // For example, version 7 yields "<external files dir>/7lenovopayplugin.apk".
        String filePath = context.getExternalFilesDir(null) +
                File.separator + versionCode + "lenovopayplugin.apk";
        if (!TextUtils.isEmpty(filePath)) {
            File savedFile = new File(filePath);
            // Deleting the old copy makes the download start from an empty file.
            if (savedFile.exists()) {
                savedFile.delete();
            }
        }

        downloadData = new HttpDownloadData(context, downloadUrl, filePath, 1);
        downloadData.setCallback(new PluginDownloadCallback(this));
        downloadThread = new HttpDownloadThread(downloadData);
        downloadThread.start();
        // The dialog is shown after the thread starts, so the download runs while it is on screen.
        ProgressDialogHelper.show(context, ResourceProxy.getString(context, "com_lenovo_plugin_downloading_text"));
    }

    /**
     * Opens the system package installer on the file through a file URI and the APK MIME type.
     */
    static void installApk(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Does nothing if start was never called, since the callback is then null.
     */
    final void notifyCallback() {
        if (callback != null)
            callback.onCallBack(0);
    }
}
