/*
 * Keeps one shared instance that asks the installed account app to sign in, then polls until an
 * account appears or a time limit passes. ApkLogin checks that the app is installed with no
 * account yet. handleApkLogin either starts the login or reports a timeout at once. startApkLogin
 * broadcasts the saved username and ticket, then starts a timer that checks for the account every
 * 2 seconds. Results go through sendMessage to a main-looper handler, which calls the callback
 * stored by the latest ApkLogin with onResult(1) for success or onResult(0) for timeout.
 */
package com.lenovo.pay.mobile.updateapk;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IApkLoginResultCallback;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.ToolUtils;

public class CheckApkLogin {
	private static final String TAG = "CheckApkLogin";
	/**
	 * The handler maps this code to onResult(1) and LENOVOAPK_LOGIN_WAITOUT to onResult(0).
	 */
	public static final int LENOVOAPK_LOGIN_SUCCESS = 6000;
	public static final int LENOVOAPK_LOGIN_WAITOUT = 6001;
	/**
	 * Polling window in milliseconds; with the 2000 ms tick interval the account is checked about
	 * every 2 seconds for up to 25 seconds.
	 */
	private static final long timelimit = 25000;
	private CountDownTimer cdTimer;
	private static CheckApkLogin checkLogin = null;
	private Handler mHandler;
	private Context mContext;
	private IApkLoginResultCallback mLoginCallBack;

	/**
	 * Creates the instance on the first call, which also binds the handler to that context's main
	 * looper, and swaps in the caller's context on every call after that.
	 */
	public static CheckApkLogin getInstance(Context context) {
		if (checkLogin == null)
			checkLogin = new CheckApkLogin(context);
		checkLogin.mContext = context;
		return checkLogin;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	private CheckApkLogin(Context context) {
		this.mContext = context;
		// The handler uses the main looper, so callback results always run on the UI thread.
		if (mHandler == null)
			mHandler = new MyHandler(context.getMainLooper());
	}

	/**
	 * Stops onTick from sending success twice; startApkLogin resets it for each new login attempt.
	 */
	private boolean hasShow = false;

	private void startApkLogin(final boolean showUi) {
		String username = LenovoIDApi.getUserName(mContext);
		String tgt = LenovoIDApi.getTgtData(mContext);
		Intent intent = new Intent("com.lenovo.lsf.LenovoID_Login");
		// Limits the broadcast to the one account package, so no other receiver gets the ticket.
		intent.setPackage("com.lenovo.lsf");
		intent.putExtra("tgt", tgt);
		intent.putExtra("username", username);
		mContext.sendBroadcast(intent);
		if (showUi)
			SimpleProgressDialog.show(
					mContext,
					ResourceProxy.getString(mContext,
							"com_lenovo_pay_loginning_cashier_text"));
		hasShow = false;
		cdTimer = new CountDownTimer(timelimit, 2000) {
			public void onTick(long millisUntilFinished) {
				// Once an account is present, cancelling the timer keeps onFinish from running and
				// sending a second result; success is sent only when showUi is true.
				if (!TextUtils.isEmpty(ToolUtils.getApkAccount(mContext))) {
					cdTimer.cancel();
					if (showUi && !hasShow) {
						SimpleProgressDialog.dismiss();
						sendMessage(LENOVOAPK_LOGIN_SUCCESS);
						hasShow = true;
						LogUtil.e(TAG, "onTick success");
					}
				}
			}

			public void onFinish() {
				if (showUi)
					SimpleProgressDialog.dismiss();
				// Checks the account again at the end, which covers an account that appeared after
				// the last tick.
				if (!TextUtils.isEmpty(ToolUtils.getApkAccount(mContext))) {
					if (showUi)
						sendMessage(LENOVOAPK_LOGIN_SUCCESS);
					LogUtil.e(TAG, "startApkLogin success");
				} else {
					if (showUi)
						sendMessage(LENOVOAPK_LOGIN_WAITOUT);
					LogUtil.e(TAG, "startApkLogin timeout");
				}
				LogUtil.e(TAG, "startApkLogin onFinish");
			}
		};
		cdTimer.start();
	}

	/**
	 * Does nothing unless the app is installed and no account is logged in yet; all three
	 * signature branches call handleApkLogin the same way and differ only in their log text.
	 */
	public void ApkLogin(boolean showUi,IApkLoginResultCallback callBack) {
		this.mLoginCallBack = callBack;
		if (ToolUtils.isApkInstall(mContext)
				&& TextUtils.isEmpty(ToolUtils.getApkAccount(mContext))) {
			if (ToolUtils.isSignatureOK(mContext)) {
				LogUtil.e(TAG, "ApkLogin lenovo");
				handleApkLogin(showUi);
			} else if (ToolUtils.isZukSignatureOK(mContext)) {
				LogUtil.e(TAG, "ApkLogin zuk");
				handleApkLogin(showUi);
			} else {
				LogUtil.e(TAG, "ApkLogin moto");
				handleApkLogin(showUi);
			}
		}
	}

	private void handleApkLogin(boolean showUi) {
		if (ToolUtils.isSupportSdkLogin(mContext)) {
			startApkLogin(showUi);
		} else {
			// Reports timeout (onResult(0)) right away, whatever the value of showUi.
			sendMessage(LENOVOAPK_LOGIN_WAITOUT);
		}
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Other message codes are ignored, and a result is dropped if no callback was set.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LENOVOAPK_LOGIN_SUCCESS:
				if (mLoginCallBack != null)
					mLoginCallBack.onResult(1);
				break;
			case LENOVOAPK_LOGIN_WAITOUT:
				if (mLoginCallBack != null)
					mLoginCallBack.onResult(0);
				break;
			}
		}
	}

	private void sendMessage(int what) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		mHandler.sendMessage(msg);
	}

}
