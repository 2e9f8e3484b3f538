/*
 * Count-down timer that ends the install wait after 20 seconds.
 */
package com.lenovo.pay.mobile.update;

import android.os.CountDownTimer;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;

// 安装等待超时：20 秒内没有收到安装广播则回调 5001
final class InstallTimeoutTimer extends CountDownTimer {
	final ApkInstallChecker owner;

	InstallTimeoutTimer(ApkInstallChecker checker) {
		// The total and the interval are both 20000 ms, so the timer acts as a single delay;
		// onTick does nothing.
		super(20000, 20000);
		this.owner = checker;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// Closes the progress dialog and stops listening, then marks installDetected, then posts
		// 5001.
		SimpleProgressDialog.dismiss();
		owner.stopListening();
		owner.installDetected = true;
		owner.postResult(5001);
		LogUtil.e("CheckApkInstall", "timeout");
	}
}
