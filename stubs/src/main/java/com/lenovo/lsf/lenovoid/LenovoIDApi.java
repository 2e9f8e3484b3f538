package com.lenovo.lsf.lenovoid;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Lenovo ID sign-in SDK (not rebuilt): one account on this machine. It is signed
 * out until a quick login or {@link #signIn}; ST tokens are made from the account and the realm.
 */
public class LenovoIDApi {

	/** The nested name some callers use for the sign-in state. */
	public static final class LOGIN_STATUS {
		public static final com.lenovo.lsf.lenovoid.LOGIN_STATUS ONLINE = com.lenovo.lsf.lenovoid.LOGIN_STATUS.ONLINE;
		public static final com.lenovo.lsf.lenovoid.LOGIN_STATUS OFFLINE = com.lenovo.lsf.lenovoid.LOGIN_STATUS.OFFLINE;
	}

	/** The nested name some callers use for the sign-in listener. */
	public interface OnAuthenListener extends com.lenovo.lsf.lenovoid.OnAuthenListener {
	}

	private static String userName;
	/** The account a quick login signs in, as the user would type it. */
	public static String quickLoginUser = "player@example.com";

	public static synchronized void signIn(String name) {
		userName = name;
	}

	public static synchronized void signOut() {
		userName = null;
	}

	public static void init(Context context, String realm, Object options) {
		Log.i("LenovoIDApi", "init " + realm);
	}

	public static synchronized com.lenovo.lsf.lenovoid.LOGIN_STATUS getStatus(Context context) {
		return userName == null ? com.lenovo.lsf.lenovoid.LOGIN_STATUS.OFFLINE : com.lenovo.lsf.lenovoid.LOGIN_STATUS.ONLINE;
	}

	public static synchronized String getUserName(Context context) {
		return userName;
	}

	public static synchronized String getStData(Context context, String realm, boolean renew) {
		return userName == null ? null : "ST-" + realm + "-" + userName;
	}

	/** The st of the signed-in user for realm, as the account app's V-coin center asks for it. */
	public static String getStData(Context context, String realm) {
		return getStData(context, realm, false);
	}

	public static synchronized String getTgtData(Context context) {
		return userName == null ? null : "TGT-" + userName;
	}

	public static String getUserId(Context context, String st, String realm) {
		return st == null ? null : Integer.toString(Math.abs(st.hashCode()));
	}

	/** Quick login: signs in {@link #quickLoginUser} when no account is signed in. */
	public static void getStDataByQuickLogin(Context context, String realm, com.lenovo.lsf.lenovoid.OnAuthenListener listener,
			boolean showUi, Object options) {
		synchronized (LenovoIDApi.class) {
			if (userName == null) {
				userName = quickLoginUser;
			}
		}
		String st = getStData(context, realm, false);
		if (listener != null) {
			listener.onFinished(st != null, st);
		}
	}

	public static void showAccountPage(Context context, String realm) {
		Log.i("LenovoIDApi", "account page of " + userName);
	}

	/** Sign-in with the account page: the user signs in {@link #quickLoginUser} there. */
	public static void getStData(Context context, String realm, com.lenovo.lsf.lenovoid.OnAuthenListener listener,
			boolean showUi, Object options) {
		getStDataByQuickLogin(context, realm, listener, showUi, options);
	}

	/** Real-name state of the account: registered and adult; a test's own call sets the age. */
	public static boolean realNameRegistered;
	public static boolean realNameAdult = true;

	/** Real-name check: "0-1" for a registered adult, "0-0" otherwise; fails without an ST. */
	public static void doCheckRealAuth(Context context, String st, String realm,
			com.lenovo.pay.api.PAuthResult listener) {
		if (st == null) {
			listener.onFinished(false, "FAIL_ERROR");
			return;
		}
		listener.onFinished(true, "0-" + (realNameRegistered && realNameAdult ? "1" : "0"));
	}

	/** Real-name registration: "11-1-1" for an adult, "11-1-0" for a minor; needs an ST and consent. */
	public static void doRegistRealAuth(Context context, String st, String realm, boolean agreeProtocol,
			com.lenovo.pay.api.PAuthResult listener) {
		if (st == null || !agreeProtocol) {
			listener.onFinished(false, "FAIL_ERROR");
			return;
		}
		realNameRegistered = true;
		listener.onFinished(true, "11-1-" + (realNameAdult ? "1" : "0"));
	}
}
