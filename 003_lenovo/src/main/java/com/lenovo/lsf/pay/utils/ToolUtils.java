package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Device, network, app and date helpers of the cashier. */
public class ToolUtils {
	/** The product pay server, as in com.lenovo.pay.mobile.utils.Constants.HOST_PRODUCT. */
	private static final String HOST_PRODUCT = "https://vb.pay.example/";
	private static final String SHOW_TIME = "alipay_quick_show_date";

	/** The pay server: the address set on this machine (lenovo.pay.server), else the product server. */
	public static String getPayServerAddress(Context context) {
		return System.getProperty("lenovo.pay.server", HOST_PRODUCT);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The installed version name of the package, or null when it is not installed. */
	public static String getWeiXinVersion(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionName;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isApkInstall(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** The PayEco plugin's environment: "01", production. */
	public static String getYiLianEnv(Context context) {
		return "01";
	}

	/** Whether the Alipay quick-pay offer has not been shown today. */
	public static boolean hasNotShowToday(Context context) {
		return !today().equals(new PreferencesHelper(context).getString(SHOW_TIME, ""));
	}

	public static void setShowTime(Context context) {
		new PreferencesHelper(context).put(SHOW_TIME, today());
	}

	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static String getTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String md5UTF8(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The device's id for the server: the IMEI, else the Android id. */
	public static String getTerminalId(Context context) {
		String imei = getImei(context);
		if (imei.length() > 0) {
			return imei;
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
