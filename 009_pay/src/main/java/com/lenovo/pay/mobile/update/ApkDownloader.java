/*
 * Downloads an update package on a background thread into the app's external files directory and
 * shows a progress dialog while the download runs. The constructor chooses the download URL from
 * the type code. start builds the matching file name, deletes any earlier copy, and hands the URL
 * and path to an HttpDownloadData and HttpDownloadThread pair whose completion goes to an
 * ApkDownloadCallback. notifyCallback reaches the caller only after start has stored its
 * ICallBack.
 */
package com.lenovo.pay.mobile.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.ProgressDialogHelper;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;
import com.lenovo.pay.mobile.utils.ResourceProxy;

import java.io.File;

public final class ApkDownloader {

    /**
     * Fixed in the constructor; for type 2 it ends up empty.
     */
    private String downloadUrl;
    private long versionCode = 0L;
    /**
     * 0, 1 and 2 select URL, file name and dialog text; any other value keeps the first built-in
     * URL, gets an empty file path and the default dialog text.
     */
    int apkType = 0;
    Context context;
    ICallBack callback;
    HttpDownloadData downloadData;
    private HttpDownloadThread downloadThread;

    public ApkDownloader(Context context, int apkType, String url, long versionCode) {
        this.context = context;
        this.apkType = apkType;
        // Set first so that types other than 0, 1 and 2 still have a URL, ignoring the url
        // argument.
        this.downloadUrl = "https://update-server.example/adpserver/DLBIDFS?ds=33247_3528482&rt=POL";
        this.versionCode = versionCode;
        if (this.apkType == 0) {
            // Types 0 and 1 use the caller's URL unless it is null or empty, then fall back to
            // their own built-in address.
            this.downloadUrl = TextUtils.isEmpty(url) ? "https://update-server.example/adpserver/DLBIDFS?ds=33247_3528482&rt=POL" : url;
        } else if (this.apkType == 1) {
            this.downloadUrl = TextUtils.isEmpty(url) ? "https://update-server.example/adpserver/DLBIDFS?ds=32781_2508100&rt=POL" : url;
        } else if (this.apkType == 2) {
            this.downloadUrl = "";
        }

        Log.i("UpgradeApk", "downloadurl==" + this.downloadUrl);
        Log.i("UpgradeApk", "updateVersionCode==" + this.versionCode);
    }

    public final void start(ICallBack callback, boolean autoInstall) {
        this.callback = callback;
        String filePath = "";
        if (this.apkType == 0) {
            // The version prefixes the name, e.g. version 120 gives "<external files
            // dir>/120lenovoid.apk"; InstallCallBack rebuilds this same path to install it, so
            // both must change together.
            filePath = this.context.getExternalFilesDir(null) + File.separator + this.versionCode + "lenovoid.apk";
        } else if (this.apkType == 1) {
            // Type 1 uses a fixed number instead of versionCode, mirrored in InstallCallBack.
            filePath = this.context.getExternalFilesDir(null) + File.separator + 4202074 + "zukid.apk";
        }

        Log.i("UpgradeApk", "myPath==" + filePath);
        // An existing file of the same name is removed so the download writes a fresh copy; the
        // empty path of type 2 skips this.
        if (!TextUtils.isEmpty(filePath)) {
            File savedFile = new File(filePath);
            if (savedFile.exists()) {
                savedFile.delete();
            }
        }

        this.downloadData = new HttpDownloadData(this.context, this.downloadUrl, filePath, 1);
        this.downloadData.setCallback(new ApkDownloadCallback(this, autoInstall));
        this.downloadThread = new HttpDownloadThread(this.downloadData);
        this.downloadThread.start();
        // Types 1 and 2 get their own downloading text and return early; every other type falls
        // through to the default text.
        if (this.apkType != 0) {
            if (this.apkType == 1) {
                ProgressDialogHelper.show(this.context,
                        ResourceProxy.getString(this.context, "com_lenovo_pay_zuk_downloading_text"));
                return;
            }

            if (this.apkType == 2) {
                ProgressDialogHelper.show(this.context,
                        ResourceProxy.getString(this.context, "com_lenovo_pay_moto_downloading_text"));
                return;
            }
        }

        ProgressDialogHelper.show(this.context, ResourceProxy.getString(this.context, "com_lenovo_pay_downloading_text"));
    }

    /**
     * Wraps the file in a file URI and a VIEW intent with the APK MIME type so the system package
     * installer opens it.
     */
    static void installApk(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reports success as 0; does nothing if start has not stored a callback yet.
     */
    final void notifyCallback() {
        if (this.callback != null) {
            this.callback.onCallBack(Integer.valueOf(0));
        }
    }
}
