/*
 * Downloads an update APK for one of three device types and can then open the installer for it.
 * The constructor fixes the download URL by type. download builds a save path under the app's
 * external files directory, starts an HttpDownloadThread that reports to a
 * DownloadProgressCallback bound to this instance, and shows a progress dialog. notifyCallback and
 * installApk are the hooks that finish the job.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.ProgressDialogHelper;
import com.lenovo.pay.mobile.utils.HttpDownloadConst;
import com.lenovo.pay.mobile.utils.HttpDownloadData;
import com.lenovo.pay.mobile.utils.HttpDownloadThread;
import com.lenovo.pay.mobile.utils.ResourceProxy;

import java.io.File;

/** 安装apk相关操作 **/
public final class ApkDownloader {

	Context context;
	int downloadType = 0;
	HttpDownloadData downloadData;
	ICallBack callback;
	private HttpDownloadThread downloadThread;
	private String url;
	private long updateVersionCode = 0;

	// ---type 0is normal; 1 is zuk; 2 is moto
	public ApkDownloader(Context context, int type, String downloadUrl, long updateVersionCode) {
		this.context = context;
		downloadType = type;
		// Default URL, kept for any type other than 0, 1 or 2.
		url = "https://apk-download.example/adpserver/DLBIDFS?ds=33247_3528482&rt=POL";
		this.updateVersionCode = updateVersionCode;
		// For types 0 and 1 a non-empty caller URL wins over the built-in one, and type 2 always
		// ends with an empty URL.
		if (downloadType == 0) {
			if(TextUtils.isEmpty(downloadUrl)) {
				url = "https://apk-download.example/adpserver/DLBIDFS?ds=33247_3528482&rt=POL";
			}else{
				url = downloadUrl;
			}
		} else if (downloadType == 1) {
			if(TextUtils.isEmpty(downloadUrl)) {
				url = "https://apk-download.example/adpserver/DLBIDFS?ds=32781_2508100&rt=POL";
			}else{
				url = downloadUrl;
			}
		} else if (downloadType == 2) {
			url = "";
		}
	}

	public final void download(ICallBack callback, boolean installAfterDownload) {
		this.callback = callback;
		String savePath = "";
		if (downloadType == 0) {
			// Example: updateVersionCode 42 gives <external files dir>/42lenovoid.apk, while type
			// 1 uses a fixed number instead and any other type leaves the path empty.
			savePath = context.getExternalFilesDir(null) + File.separator + this.updateVersionCode + "lenovoid.apk";
		} else if (downloadType == 1) {
			savePath = context.getExternalFilesDir(null) + File.separator + 4202074 + "zukid.apk";
		}
		
		// Any file left at this path is removed first, so a fresh download normally follows; the
		// install branch below runs only if the file is still there after the delete attempt.
		new File(savePath).delete();
		// An empty path, from type 2 or an unknown type, also takes the download branch.
		if (TextUtils.isEmpty(savePath) || !new File(savePath).exists()) {
			downloadData = new HttpDownloadData(context, url, savePath, HttpDownloadConst.HTTP_GET);
			DownloadProgressCallback progressCallback = new DownloadProgressCallback(this, installAfterDownload);
			downloadData.setCallback(progressCallback);
			downloadThread = new HttpDownloadThread(downloadData);
			downloadThread.start();
			int stringId;
			if (downloadType == 1) {
				stringId = ResourceProxy.getString(context, "com_lenovo_pay_zuk_downloading_text");
			} else if (downloadType == 2) {
				stringId = ResourceProxy.getString(context, "com_lenovo_pay_moto_downloading_text");
			} else {
				stringId = ResourceProxy.getString(context, "com_lenovo_pay_downloading_text");
			}
			ProgressDialogHelper.show(context, stringId);
		} else {
			if (installAfterDownload) {
				// file exist，start install;
				installApk(context, savePath);
			}
			notifyCallback();
		}
	}

	/**
	 * Reports success (0) to the callback given to download, if one was set.
	 */
	final void notifyCallback() {
		if (callback != null) {
			callback.onCallBack(0);
		}
	}

	static void installApk(Context context, String filePath) {
		// Asks the system to view the file URI with the APK MIME type, which hands the package to
		// the installer.
		Uri apkPath = Uri.fromFile(new File(filePath));
		Intent intentApp = new Intent(Intent.ACTION_VIEW);
		intentApp.setDataAndType(apkPath, "application/vnd.android.package-archive");
		context.startActivity(intentApp);
	}
}
