/*
 * Static helpers, each reading one system service or the package manager through the given
 * context. An absent service, info or value becomes "" or false instead of null. The device id,
 * subscriber id, MAC and keyboard helpers have alias methods that only delegate, so a change
 * belongs in getImei, getImsi, getMacAddress or hideKeyboard.
 */
package com.lenovo.pay.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Device facts that the requests carry, the network state, and the soft keyboard. */
public class ActivityUtils {
	/**
	 * Package-private so DeviceUtil in this package can subclass it; all members are static.
	 */
	ActivityUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The device id, or the Android id where the phone gives none. */
	public static String getImei(Context context) {
		String id = null;
		// Without the phone-state permission, getDeviceId throws SecurityException, which here
		// only leads on to the fallback.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			id = null;
		}
		// An empty id counts as none, so it also falls back to the Android id.
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never null: gives "" when both ids are missing.
		return id == null ? "" : id;
	}

	public static String getDeviceId(Context context) {
		return getImei(context);
	}

	public static String getTerminalId(Context context) {
		return getImei(context);
	}

	/** The SIM's subscriber id, or "" without one. */
	public static String getImsi(Context context) {
		// Same permission handling as getImei, but with no fallback id.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getSubscriberId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSubscriberId(Context context) {
		return getImsi(context);
	}

	/** The Wi-Fi MAC address, or "" without one. */
	public static String getMacAddress(Context context) {
		// The Wi-Fi service is taken from the application context, not from the caller's context.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static String getMacId(Context context) {
		return getMacAddress(context);
	}

	public static String getVersionName(Context context) {
		try {
			// The version of the app whose package the context belongs to, which is the host app.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Only whether the lookup succeeds matters; the returned info is discarded.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token to hide from, so nothing happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}
}
