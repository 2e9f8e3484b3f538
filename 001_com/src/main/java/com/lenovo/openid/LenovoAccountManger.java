/*
 * Runs an account login through LenovoIDApi and reports the outcome to one of two caller
 * callbacks. longinFast and longinFromeApp store the context and callback on the shared singleton
 * and set isFromAppLogin to choose the callback type. They then call login, whose asynchronous
 * listener posts a message to myHandler. The handler turns each message into a status code: 0 with
 * user name and token on success, 2 on a cancel message, 1 on a fail message. The flag and
 * callbacks are read only when the message is handled, so a second login started before the first
 * finishes sends the first result to the newer callback.
 */
package com.lenovo.openid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.mpay.ifmgr.ILoginCallback;

public class LenovoAccountManger {
	public IAccountCallback iCallback = null;
	public ILoginCallback iLoginCallbakc = null;
	public boolean isFromAppLogin = false;
	/**
	 * This instance is created at class load, and myHandler is built with the no-argument Handler
	 * constructor. The thread that first touches this class must therefore have a Looper, and all
	 * messages are handled on that thread.
	 */
	private static final LenovoAccountManger AccountManger = new LenovoAccountManger();
	private static final String RID = "iapppay.com";
	private static final int MSG_LOGIN = 1;
	private static final int MSG_LOGIN_AUTO_ONEKEY = 2;
	private static final int MSG_GET_BANLANCE_RESULT = 3;
	private static final int MSG_LOGIN_CANCEL = 4;
	private static final int MSG_LOGIN_FAIL = 5;
	public static final String NEXT_BOOT_REGISTED_TIME = "com.lenovo.lsf.LenovoID_next_boot_registered_time";
	public static final String BOOT_REGISTED_TIMES = "com.lenovo.lsf.LenovoID_boot_registered_times";
	public static final String BOOT_REGISTED_KEY = "LenovoID_Boot_Registered";
	newHandler newHandler;
	public Context appContext;
	int status;

	public static LenovoAccountManger getInstance() {
		return AccountManger;
	}

	public void userManger(Context appContext) {
		this.appContext = appContext;
		LenovoIDApi.showAccountPage(this.appContext, RID);
	}

 

	// 快速登录
	public void longinFast(Context appContext, boolean login_ui,
			ILoginCallback iLoginCallbakc) {
		isFromAppLogin = false;
		this.appContext = appContext;
		this.iLoginCallbakc = iLoginCallbakc;
		login(this.appContext, null, true, login_ui, 90L);
	}

	// app内登录
	public void longinFromeApp(Context appContext, boolean login_ui,
			IAccountCallback iCallback) {
		isFromAppLogin = true;
		this.appContext = appContext;
		this.iCallback = iCallback;
		login(this.appContext, null, false, login_ui, 90L);
	}

	private void login(final Context context, String username, boolean flag,
			boolean login_ui, Long off_time) {
		Bundle bundle;

		bundle = new Bundle();
		// set selected email account when login
		bundle.putString("username", username);

		// Every failure, not only a cancel, is posted as MSG_LOGIN_CANCEL, so callers receive code
		// 2. The toast is skipped only when st is null or exactly "cancel".
		LenovoIDApi.getStData(context, RID, new LenovoIDApi.OnAuthenListener() {
			public void onFinished(final boolean authSt, String st) {

				if (authSt) {
					Message message;
					message = new Message();
					message.what = MSG_LOGIN_AUTO_ONEKEY;
					message.obj = st;
					myHandler.sendMessage(message);
				} else {
					// 取消登录时不弹出提示
					if (st != null && !st.equals("cancel")) {
						Toast.makeText(context, st, Toast.LENGTH_LONG).show();
					}
					Message message;
					message = new Message();
					message.what = MSG_LOGIN_CANCEL;
					message.obj = st;
					myHandler.sendMessage(message);
				}
			}
		}, true, bundle);

	}

	/**
	 * Unlike login, a failed result here only shows a toast and posts nothing, so no callback
	 * fires on failure.
	 */
	private void getTokenByQuickLogin(final Context context,
			final String null1, final boolean auto_onekey_login,
			boolean login_ui, Long off_time) {
		Bundle myBundle;
		myBundle = new Bundle();
		myBundle.putBoolean("auto_onekey_login", auto_onekey_login);

		myBundle.putLong("auto_onekey_login_time_out", off_time);

		LenovoIDApi.getStDataByQuickLogin(context, RID,
				new LenovoIDApi.OnAuthenListener() {
					public void onFinished(final boolean authSt, String st) {

						if (authSt) {
							Message message;
							message = new Message();
							message.what = MSG_LOGIN_AUTO_ONEKEY;
							message.obj = st;
							myHandler.sendMessage(message);
						} else {

							Toast.makeText(context, st, Toast.LENGTH_LONG)
									.show();
						}

					}
				}, false, myBundle);
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_BANLANCE_RESULT:
				Object info = msg.obj;
				break;

			// Token取得后回调登录结果
			case MSG_LOGIN_AUTO_ONEKEY: {
				String token = (String) msg.obj;
				// The user name is read from appContext when the message is handled, not when the
				// token arrived.
				String userName = LenovoIDApi.getUserName(appContext);
				if (isFromAppLogin) {
					if (iCallback != null) {
						iCallback.onCallBackForApp(0, userName, token);
					}

				} else {
					if (iLoginCallbakc != null) {
						iLoginCallbakc.onCallBack(0, userName, token);
					}
				}
			}
				break;

			case MSG_LOGIN: {
				String info3 = (String) msg.obj;
				Toast.makeText(appContext, "登录成功：" + info3, Toast.LENGTH_LONG)
						.show();
			}
				break;
			case MSG_LOGIN_CANCEL:
				if (isFromAppLogin) {
					if (iCallback != null) {
						iCallback.onCallBackForApp(2, "", "");
					}

				} else {
					if (iLoginCallbakc != null) {
						iLoginCallbakc.onCallBack(2, "", "");
					}
				}
				break;
			case MSG_LOGIN_FAIL:
				if (isFromAppLogin) {
					if (iCallback != null) {
						iCallback.onCallBackForApp(1, "", "");
					}

				} else {
					if (iLoginCallbakc != null) {
						iLoginCallbakc.onCallBack(1, "", "");
					}

				}
				break;
			// Message 9 restarts login with the stored context and reuses whichever callback and
			// flag are set at that moment.
			case 9:
				login(appContext, null, true, false, 90l);
			}
		}
	};

	/**
	 * Shows the string stored under "name" in the message data, which newThread fills in.
	 */
	class newHandler extends Handler {
		public void handleMessage(Message msg) {
			String st = msg.getData().getString("name");
			Toast.makeText(appContext, "ST:" + st, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the token with the blocking getStData overload, so run belongs off the main thread.
	 * It puts the result in its own Bundle under "name" and sends its single Message to
	 * newHandler.
	 */
	class newThread implements Runnable {
		Message msg = new Message();
		Bundle bundle = new Bundle();;
		boolean flag = true;

		newThread(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			String st = LenovoIDApi.getStData(appContext, "iapppay.com", flag);
			bundle.putString("name", st);
			msg.setData(bundle);
			newHandler.sendMessage(msg);
		}
	}
}
