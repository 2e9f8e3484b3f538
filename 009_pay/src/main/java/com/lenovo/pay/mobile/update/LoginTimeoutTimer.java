/*
 * Asks ToolUtils on each tick whether the account app now has an account, and reports through
 * ApkLoginChecker.postResult. The shared loginDone flag keeps a second 6000 from being posted:
 * onTick sets it and cancels the timer, and onFinish returns at once when it is set. The progress
 * dialog is closed on either outcome only when showProgress was given.
 */
package com.lenovo.pay.mobile.update;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;

// 每 2 秒检查账号应用是否已登录，25 秒后超时
final class LoginTimeoutTimer extends CountDownTimer {
	final ApkLoginChecker owner;
	final boolean showProgress;

	LoginTimeoutTimer(ApkLoginChecker checker, boolean showProgress) {
		super(25000, 2000);
		this.owner = checker;
		this.showProgress = showProgress;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (!TextUtils.isEmpty(ToolUtils.getApkAccount(owner.context)) && !owner.loginDone) {
			owner.loginDone = true;
			cancel();
			if (showProgress)
				SimpleProgressDialog.dismiss();
			owner.postResult(6000);
			LogUtil.e("CheckApkLogin", "onTick success");
		}
	}

	@Override
	public void onFinish() {
		if (owner.loginDone)
			return;
		if (showProgress)
			SimpleProgressDialog.dismiss();
		// A last check at the end catches an account that appeared after the final tick.
		if (!TextUtils.isEmpty(ToolUtils.getApkAccount(owner.context))) {
			owner.loginDone = true;
			owner.postResult(6000);
		} else {
			owner.postResult(6001);
			LogUtil.e("CheckApkLogin", "startApkLogin timeout");
		}
	}
}
