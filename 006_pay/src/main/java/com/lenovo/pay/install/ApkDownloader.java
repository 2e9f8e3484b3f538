/*
 * Downloads an APK on a background thread and shows a progress dialog while it runs. The variant
 * chosen at construction picks the download URL, the target file name and the dialog text. start
 * stores the listener, removes any old file at the target path, hands a DownloadTask to a
 * DownloadThread and then shows the dialog. installApk opens the system package installer on a
 * file, and notifyComplete reports 0 to the stored listener.
 */
package com.lenovo.pay.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.pay.core.callback.DownloadResultListener;
import com.lenovo.pay.dialog.ProgressDialog;
import com.lenovo.pay.download.DownloadTask;
import com.lenovo.pay.download.DownloadThread;
import com.lenovo.pay.download.ResourceIds;

import java.io.File;

public final class ApkDownloader {
	Context context;
	DownloadTask downloader;
	private DownloadThread downloadThread;
	DownloadResultListener listener;
	private String url;
	int variant = 0;
	private long updateVersionCode = 0;

	public ApkDownloader(Context context, int variant, String url, long updateVersionCode) {
		this.context = context;
		this.variant = variant;
		this.url = "https://download.example/adpserver/DLBIDFS?ds=33247_3528482&rt=POL";
		this.updateVersionCode = updateVersionCode;
		// Variants 0 and 1 use a non-empty url argument in place of their default, variant 2
		// always ends with an empty URL, and any other variant keeps the first default.
		if (this.variant == 0){
			this.url = TextUtils.isEmpty(url)?this.url:url;
		} else if (this.variant == 1){
			this.url = "https://download.example/adpserver/DLBIDFS?ds=32781_2508100&rt=POL";
			this.url = TextUtils.isEmpty(url)?this.url:url;
		} else if (this.variant == 2){
			this.url = "";
		}
	}

	public final void start(DownloadResultListener listener, boolean installOnComplete) {
		this.listener = listener;
		String filepath = "";
		if (this.variant == 0){
			// For example, updateVersionCode 5 gives "<external files dir>/5lenovoid.apk"; variant
			// 2 or any other value leaves filepath empty, so nothing is deleted and the task gets
			// an empty path.
			filepath = this.context.getExternalFilesDir(null) + File.separator + this.updateVersionCode + "lenovoid.apk";
		} else if (this.variant == 1){
			filepath = this.context.getExternalFilesDir(null) + File.separator + 4202074 + "zukid.apk";
		}
		if (TextUtils.isEmpty(filepath) == false){
			File idApkFile = new File(filepath);
			if (idApkFile.exists()) {
				idApkFile.delete();
			}
		}
		
		this.downloader = new DownloadTask(this.context, url, filepath);
		// The callback gets this instance and the install flag, so it can reach notifyComplete and
		// installApk.
		this.downloader.setListener(new ApkDownloadCallback(this, installOnComplete));
		
		this.downloadThread = new DownloadThread(this.downloader);
		this.downloadThread.start();
		
		
		// Any variant other than 1 or 2 uses the default downloading text.
		if (this.variant == 0){
			ProgressDialog.show(this.context, ResourceIds.getStringId(this.context, "com_lenovo_pay_downloading_text"));
		} else if (this.variant == 1){
			ProgressDialog.show(this.context, ResourceIds.getStringId(this.context, "com_lenovo_pay_zuk_downloading_text"));
		} else if (this.variant == 2) {
			ProgressDialog.show(this.context, ResourceIds.getStringId(this.context, "com_lenovo_pay_moto_downloading_text"));
		} else {
			ProgressDialog.show(this.context, ResourceIds.getStringId(this.context, "com_lenovo_pay_downloading_text"));
		}
	}

	static void installApk(Context context, String filepath) {
		Uri uri = Uri.fromFile(new File(filepath));
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Sends result code 0, and does nothing if start was never called or was given a null
	 * listener.
	 */
	final void notifyComplete() {
		if (this.listener != null) {
			this.listener.onResult(0);
		}
	}
}
