/*
 * Continues an update flow once a download reports back. On result 0 it shows a wait dialog,
 * starts an InstallTimeoutTimer, registers a receiver for package added, removed and replaced
 * events, and launches the installer for the downloaded file. All state it touches lives on the
 * object reached through owner.owner.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.content.IntentFilter;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

import java.io.File;

final class InstallAfterDownloadCallback implements ICallBack {
	InstallAfterDownloadCallback(DownloadStartCallback downloadstartcallback) {
		this.owner = downloadstartcallback;
	}

	final DownloadStartCallback owner;

	public void onCallBack(Object result) {
		// A null or non-Integer result throws here, and any value other than 0 does nothing.
		Integer ret = (Integer) result;
		if (ret == 0) {
			SimpleProgressDialog
					.show(owner.owner.context,
							ResourceProxy
									.getString(
											owner.owner.context,
											"com_lenovo_pay_intallupdate_wait_text"));
			owner.owner.timeoutTimer = new InstallTimeoutTimer(
					owner.owner);
			owner.owner.timeoutTimer.start();

			// The receiver is created once and reused, but the filter is rebuilt and registered
			// again on every successful callback.
			if (owner.owner.receiver == null) {
				owner.owner.receiver = new PackageInstallReceiver(
						owner.owner);
			}
			owner.owner.packageFilter = new IntentFilter();
			// Package broadcasts carry package: data URIs, so the filter needs this scheme to
			// match them.
			owner.owner.packageFilter.addDataScheme("package");
			owner.owner.packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
			owner.owner.packageFilter
					.addAction("android.intent.action.PACKAGE_REMOVED");
			owner.owner.packageFilter
					.addAction("android.intent.action.PACKAGE_REPLACED");
			owner.owner.context.registerReceiver(
					owner.owner.receiver,
					owner.owner.packageFilter);

			String apkUrl = "";
			// The path must match what ApkDownloader writes: updateVersionCode 42 gives <external
			// files dir>/42lenovoid.apk, and any signatureType other than 0 or 1 passes an empty
			// path.
			if (owner.owner.signatureType == 0) {
				apkUrl = owner.owner.context.getExternalFilesDir(null)
						+ File.separator
						+ owner.owner.updateVersionCode
						+ "lenovoid.apk";
			} else if (owner.owner.signatureType == 1) {
				apkUrl = owner.owner.context.getExternalFilesDir(null)
						+ File.separator
						+ 4202074
						+ "zukid.apk";
			}
			ToolUtils.startInstall(owner.owner.context, apkUrl);
		}

	}
}
