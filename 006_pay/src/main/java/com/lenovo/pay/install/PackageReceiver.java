/*
 * Listens for package broadcasts during startInstall and reports success when the expected package
 * is added or replaced.
 */
package com.lenovo.pay.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.download.PayLogger;

final class PackageReceiver extends BroadcastReceiver {
	final ApkInstallChecker installChecker;

	PackageReceiver(ApkInstallChecker installChecker) {
		this.installChecker = installChecker;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Any added or replaced package closes the wait dialog, even one that does not match
		// below.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			WaitDialog.dismiss();
			String packageString = intent.getDataString();
			PayLogger.logInfo("CheckApkInstall", packageString);
			// The whole data string must match, ignoring case, so a package whose name merely
			// starts with the expected one is not accepted.
			if (packageString.compareToIgnoreCase("package:com.lenovo.lsf") == 0) {
				installChecker.unregisterReceiver();
				// If the timer had already fired, it set installReceived. Otherwise the timer is
				// cancelled here so it cannot also report 5001.
				if (!installChecker.installReceived) {
					installChecker.timeoutTimer.cancel();
				}
				PayLogger.logInfo("CheckApkInstall", "BroadcastReceiver LENOVOAPK_INSTALL_SUCCESS");
				installChecker.sendMessage(5000);
			}
		}
	}
}
