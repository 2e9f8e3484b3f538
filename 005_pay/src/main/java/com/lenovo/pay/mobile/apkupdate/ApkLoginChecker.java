/*
 * Decides whether an external account app needs to log in and reports the outcome through a
 * handler bound to the main looper. One shared instance is kept. checkLogin stores the result
 * callback, then either broadcasts a login request with the current user name and ticket data and
 * starts a LoginPollTimer, or posts a result code (6000 or 6001) at once. Codes are posted through
 * sendResult to that handler, so they are handled on the main thread.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

public final class ApkLoginChecker {

	boolean loginSucceeded;
	IApkLoginResultCallback callback;
	private Handler handler;
	private static ApkLoginChecker instance = null;
	Context context;

	/**
	 * Lazily creates the singleton with the first context it sees; later calls ignore their
	 * context, so setContext is the way to switch it.
	 */
	public static ApkLoginChecker getInstance(Context context) {
		if (instance == null) {
			instance = new ApkLoginChecker(context);
		}
		return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	private ApkLoginChecker(Context context) {
		loginSucceeded = false;
		this.context = context;
		if (handler == null)
			handler = new ApkLoginHandler(this,context.getMainLooper());
	}

	// 检测是否需要登录，如果本地有ID，则不需要重复登录
	public final void checkLogin(boolean isFromSdkLogin,
			IApkLoginResultCallback callback) {
		this.callback = callback;
		// The login path runs only when the app is installed and holds no account yet, and all
		// three signature checks lead to startLogin, differing only in the log line. Installed
		// with an account gives 6000, and not installed gives 6001.
		if (ToolUtils.isApkInstall(context)
				&& TextUtils.isEmpty(ToolUtils.getApkAccount(context))) {
			if (ToolUtils.isSignatureOK(context)) {
				LogUtil.e("CheckApkLogin", "ApkLogin lenovo");
				startLogin(isFromSdkLogin);
			}else if (ToolUtils.isZukSignatureOK(context)) {
				LogUtil.e("CheckApkLogin", "ApkLogin zuk");
				startLogin(isFromSdkLogin);
			} else {
				LogUtil.e("CheckApkLogin", "ApkLogin moto");
				startLogin(isFromSdkLogin);
			}
		} else if (ToolUtils.isApkInstall(context)) {
			sendResult(6000);
		} else {
			sendResult(6001);
		}
	}

	// 唤起lenovoID进行登录
	private void startLogin(boolean isSdkLogin) {
		// An installed app without SDK login support is reported with the same 6001 code as a
		// missing app.
		if (ToolUtils.isSupportSdkLogin(context)) {
			startApkLogin(isSdkLogin);
		} else {
			sendResult(6001);
		}
	}

	// 唤起登录
	private void startApkLogin(boolean isShowProgress) {
		String account = LenovoIDApi.getUserName(this.context);
		String tgt = LenovoIDApi.getTgtData(this.context);
		// The broadcast is limited to the com.lenovo.lsf package and carries the tgt and username
		// extras read just above.
		Intent loginIntent = new Intent("com.lenovo.lsf.LenovoID_Login");
		loginIntent.setPackage("com.lenovo.lsf");
		loginIntent.putExtra("tgt", tgt);
		loginIntent.putExtra("username", account);
		this.context.sendBroadcast(loginIntent);
		if (isShowProgress) {
			SimpleProgressDialog
					.show(context,
							ResourceProxy
									.getString(context,
											"com_lenovo_pay_loginning_cashier_text"));
		}

		// The flag is reset before each new timer starts, so a success from an earlier attempt is
		// not carried over.
		loginSucceeded = false;
		timeoutTimer = new LoginPollTimer(this,isShowProgress);
		timeoutTimer.start();

	}

	void sendResult(int what) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Replaced by each login attempt.
	 */
	CountDownTimer timeoutTimer;
}
