/*
 * One-shot 20-second timer: the tick interval equals the total time, so onTick does nothing.
 * onFinish ends the install wait by dismissing the dialog, unregistering the receiver, setting
 * timedOut and reporting 5001.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.os.CountDownTimer;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;

final class InstallTimeoutTimer extends CountDownTimer {
	InstallTimeoutTimer(ApkInstallChecker checker) {
		super(20000, 20000);
		this.owner = checker;
	}

	final ApkInstallChecker owner;

	@Override
	public void onFinish() {
		SimpleProgressDialog.dismiss();
		owner.stopListening();
		owner.timedOut = true;
		owner.sendResult(5001);
		LogUtil.e("CheckApkInstall", "timeout");

	}

	@Override
	public void onTick(long arg0) {

	}
}
