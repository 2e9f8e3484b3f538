/*
 * Checks whether the user is signed in to the account APK and reports the outcome as message codes
 * to a main-looper handler. It posts 6000 when an account name exists or a login is already in
 * progress. It posts 6001 when the APK or its login service is missing. Otherwise it broadcasts a
 * login request carrying the current user name and TGT, and starts a LoginTimer. The singleton
 * takes the newest context on every getInstance call.
 */
package com.lenovo.pay.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.dialog.WaitDialog;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.download.PayLogger;
import com.lenovo.pay.download.ResourceIds;

import java.util.List;

public final class LoginChecker {
	Context context;
	private Handler handler;
	IApkLoginResultCallback callback;
	/**
	 * Reset by checkLogin whenever the account name is empty. While true, startLogin posts 6000
	 * instead of broadcasting again.
	 */
	boolean loginInProgress = false;
	CountDownTimer timeoutTimer;
	private static LoginChecker instance;

	public static LoginChecker getInstance(Context context) {
		if (instance == null) {
			instance = new LoginChecker(context);
		} else {
			instance.context = context;
		}
		return instance;
	}

	private LoginChecker(Context context) {
		this.context = context;
		if (handler == null) {
			handler = new LoginHandler(this, context.getMainLooper());
		}
	}

	public final void checkLogin(boolean showWaitingTip, IApkLoginResultCallback callback) {
		this.callback = callback;

			boolean installed = ToolUtils.isApkInstall(context);
			if (installed) {
				String userNameString = ToolUtils.getApkAccount(context);
				// All three signature branches call startLogin the same way; only the log text
				// differs.
				if (TextUtils.isEmpty(userNameString)) {
					// Signed out: a login that succeeded before no longer holds.
					loginInProgress = false;
					if (ToolUtils.isSignatureOK(context)) {
						PayLogger.logInfo("CheckApkLogin", "ApkLogin lenovo");
						startLogin(showWaitingTip);
					} else if (ToolUtils.isZukSignatureOK(context)) {
						PayLogger.logInfo("CheckApkLogin", "ApkLogin zuk");
						startLogin(showWaitingTip);
					} else {
						PayLogger.logInfo("CheckApkLogin", "ApkLogin moto");
						startLogin(showWaitingTip);
					}
				} else {
					sendMessage(6000);
				}
			} else {
				sendMessage(6001);
			}
	}

	private void startLogin(boolean showWaitingTip) {
		// The login service counts as present only if at least one service resolves for the LOGIN
		// action; a null or empty list gives 6001.
		List<ResolveInfo> lsfLoginList = context.getPackageManager().queryIntentServices(new Intent("com.lenovo.lsf.account.service.LOGIN"), 0);
		boolean exist = lsfLoginList != null && lsfLoginList.size() > 0;
		if (exist) {
			if (!loginInProgress) {
				String userName = LenovoIDApi.getUserName(context);
				String tgt = LenovoIDApi.getTgtData(context);
				Intent intent = new Intent("com.lenovo.lsf.LenovoID_Login");
				intent.setPackage("com.lenovo.lsf");
				intent.putExtra("tgt", tgt);
				intent.putExtra("username", userName);
				context.sendBroadcast(intent);
				if (showWaitingTip) {
					WaitDialog.show(context, ResourceIds.getStringId(context, "com_lenovo_pay_loginning_cashier_text"));
				}
				// A new timer is created for every broadcast and is told whether the wait dialog
				// was shown.
				timeoutTimer = new LoginTimer(this, showWaitingTip);
				timeoutTimer.start();
			} else {
				sendMessage(6000);
			}
		} else {
			sendMessage(6001);
		}
	}

	void sendMessage(int what) {
		Message messaage = handler.obtainMessage();
		messaage.what = what;
		handler.sendMessage(messaage);
	}

}
