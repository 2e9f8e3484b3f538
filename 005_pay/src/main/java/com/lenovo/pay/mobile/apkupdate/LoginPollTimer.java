/*
 * Polls every 2 seconds for up to 25 seconds until the companion package holds an account. onTick
 * reports success once and cancels the timer; onFinish reports the state at the end. Results are
 * sent only when showProgress is true.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;

//轮询检测登录是否成功
final class LoginPollTimer extends CountDownTimer {
	final boolean showProgress;
	final ApkLoginChecker owner;

	LoginPollTimer(ApkLoginChecker apklogincheck,
			boolean isShowProgress) {
		// A 25000 ms total with a 2000 ms interval gives about twelve polls before onFinish.
		super(25000, 2000);
		owner = apklogincheck;
		this.showProgress = isShowProgress;
	}

	public void onTick(long arg0) {
		if (!TextUtils
				.isEmpty(ToolUtils.getApkAccount(owner.context))) {
			// owner.timeoutTimer is this timer, set in startApkLogin; cancelling it stops onFinish
			// from reporting a second time.
			owner.timeoutTimer.cancel();
			if (showProgress && !owner.loginSucceeded) {
				SimpleProgressDialog.dismiss();
				owner.sendResult(6000);
				owner.loginSucceeded = true;
				LogUtil.e("CheckApkLogin", "onTick success");
			}
		}
	}

	public void onFinish() {
		if (showProgress) {
			SimpleProgressDialog.dismiss();
		}
		// The final check catches an account that appeared after the last tick.
		if (!TextUtils.isEmpty(ToolUtils
				.getApkAccount(owner.context))) {
			if (showProgress) {
				owner.sendResult(6000);
			}
			LogUtil.e("CheckApkLogin", "startApkLogin success");
		} else {
			if (showProgress) {
				owner.sendResult(6001);
			}
			LogUtil.e("CheckApkLogin", "startApkLogin timeout");
		}
		LogUtil.e("CheckApkLogin", "startApkLogin onFinish");
	}
}
