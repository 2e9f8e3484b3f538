/*
 * Gives the install 20 seconds. Interval and length are equal, so onTick does nothing and only
 * onFinish acts.
 */
package com.lenovo.pay.install;

import android.os.CountDownTimer;

import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.download.PayLogger;

final class InstallTimeoutTimer extends CountDownTimer {
	final ApkInstallChecker installChecker;

	InstallTimeoutTimer(ApkInstallChecker installChecker) {
		super(20000, 20000);
		this.installChecker = installChecker;
	}

	@Override
	public final void onTick(long millisUntilFinished) {

	}

	@Override
	public final void onFinish() {
		WaitDialog.dismiss();
		installChecker.unregisterReceiver();
		installChecker.installReceived = true;
		installChecker.sendMessage(5001);
		PayLogger.logInfo("CheckApkInstall", "timeout");
	}
}
