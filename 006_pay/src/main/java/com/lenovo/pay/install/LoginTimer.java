/*
 * Polls for a logged-in account about every 2 seconds for 30 seconds after the login broadcast and
 * reports the result.
 */
package com.lenovo.pay.install;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.download.PayLogger;

final class LoginTimer extends CountDownTimer {
	final LoginChecker checker;
	final boolean showProgress;

	LoginTimer(LoginChecker checker, boolean showProgress) {
		super(30000, 2000);
		this.checker = checker;
		this.showProgress = showProgress;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		String userNameString = ToolUtils.getApkAccount(checker.context);
		if (!TextUtils.isEmpty(userNameString)) {
			checker.timeoutTimer.cancel();
			if (showProgress) {
				WaitDialog.dismiss();
			}
			checker.sendMessage(6000);
			checker.loginInProgress = true;
		}
	}

	@Override
	public final void onFinish() {
		String userNameString = ToolUtils.getApkAccount(checker.context);
		if (!TextUtils.isEmpty(userNameString)) {
			checker.sendMessage(6000);
			checker.loginInProgress = true;
		} else {
			checker.sendMessage(6001);
		}
		if (showProgress) {
			WaitDialog.dismiss();
		}
		PayLogger.logInfo("CheckApkLogin", "startApkLogin timeout");
	}
}
