/*
 * Static helpers shared by the SDK: the pay server address, connectivity, a channel mark read from
 * the game's own apk, device ids, and checks on the account app (Constants.CHARGE_APK) and the pay
 * plugin. The checks rest on getApkVersionCode and getVersionCode, which return -1 for a package
 * that is not installed. So a missing app fails every minimum-version test and counts as outdated
 * whenever the base version is 0 or more. The signature checks compare getApkKey with a stored
 * key, and any failure there yields null, which never matches.
 */
package com.lenovo.pay.mobile.utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lenovo.pay.mobile.update.LsfConfig;

/**
 * Device, network and account-app helpers of the pay SDK.
 */
public class ToolUtils {
	private static final String TAG = "ToolUtils";
	/** Signature keys of the Lenovo ID and the ZUK ID account app. */
	private static final String LENOVO_KEY = "e1d5ad8632c59795";
	private static final String ZUK_KEY = "8d71a12c5814d415";
	/** First account-app version that logs in on the SDK's broadcast. */
	private static final int SDK_LOGIN_VERSIONCODE = 6002046;

	/**
	 * The constructor is private because every member is static.
	 */
	private ToolUtils() {
	}

	/**
	 * The pay server: the address set on this machine (lenovo.pay.server), else the one chosen in
	 * the server switch app's files/lds.cfg, else the product server.
	 */
	public static String getPayServerAddress(Context context) {
		// The product host stays unless a valid value in the file or the system property replaces
		// it.
		String host = Constants.HOST_PRODUCT;
		BufferedReader reader = null;
		try {
			// If the server-switch package is not installed, getApplicationInfo throws and the
			// catch keeps the product host.
			File f = new File(context.getPackageManager().getApplicationInfo("com.lenovo.ChangePayServerAddress",
					PackageManager.GET_META_DATA).dataDir + "/files/lds.cfg");
			if (f.exists()) {
				reader = new BufferedReader(new FileReader(f));
				String value = reader.readLine();
				// Only the QA or test host is accepted, ignoring case; any other first line,
				// including null from an empty file, leaves the product host.
				if (Constants.HOST_QA.equalsIgnoreCase(value) || Constants.HOST_TEST.equalsIgnoreCase(value)) {
					host = value;
				}
			}
		} catch (Exception e) {
			host = Constants.HOST_PRODUCT;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
			}
		}
		// The system property, when set, wins over both the file and the default.
		return System.getProperty("lenovo.pay.server", host);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and the method then returns
		// false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The channel the game's apk was marked with (".LCdohko_" + channel in its last 64 bytes). */
	public static String getChannelString(Context context) {
		// Scans the end of the apk for a fixed 9-character prefix, moving backwards one byte at a
		// time from 9 bytes before the end to 63 bytes before it. Each read runs from the current
		// position to the end of the file, so a match returns everything after the prefix up to
		// the last byte. Example: if the last 15 bytes are the prefix followed by 6 channel bytes,
		// the match comes at length-15 with n = 15 and returns those 6 characters. Files of 64
		// bytes or fewer are never scanned, and the method then returns null.
		java.io.RandomAccessFile apk = null;
		try {
			apk = new java.io.RandomAccessFile(context.getApplicationInfo().publicSourceDir, "r");
			long length = apk.length();
			byte[] tail = new byte[64];
			for (long at = length - 9; length > 64 && at > length - 64; at--) {
				apk.seek(at);
				int n = (int) Math.min(64, length - at);
				apk.read(tail, 0, n);
				String mark = new String(tail, 0, n);
				if (mark.startsWith(".LCdohko_")) {
					return mark.substring(9);
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "getChannelString " + e);
		} finally {
			try {
				if (apk != null) {
					apk.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String getImei(Context context) {
		try {
			// A missing permission (SecurityException) or a null telephony service
			// (NullPointerException) are both runtime exceptions, so either one gives a
			// zero-length id.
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

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** The device's terminal id: its IMEI, else its Android id. */
	public static String getTerminalId(Context context) {
		// getImei never returns null, so length() is safe here; a device without an IMEI falls
		// back to the Android id.
		String imei = getImei(context);
		return imei.length() > 0 ? imei : getAndroidId(context);
	}

	/** Whether the account app (com.lenovo.lsf) is installed. */
	public static boolean isApkInstall(Context context) {
		// Any installed version counts, even version code 0, because only a missing package gives
		// -1.
		return getApkVersionCode(context) >= 0;
	}

	public static boolean isSignatureOK(Context context) {
		// equalsIgnoreCase(null) is false, so a failed key read never passes.
		return LENOVO_KEY.equalsIgnoreCase(getApkKey(context));
	}

	public static boolean isZukSignatureOK(Context context) {
		return ZUK_KEY.equalsIgnoreCase(getApkKey(context));
	}

	/**
	 * Whether the installed account app must be updated: older than the base version, or older
	 * than the update version when that update is forced.
	 */
	public static boolean isApkUpdate(Context context, long baseVersionCode, long updateVersionCode,
			boolean forcedUpdate) {
		int version = getApkVersionCode(context);
		// Example: installed 100, base 90, update 120 gives false when the update is not forced
		// and true when it is; an app that is not installed (-1) gives true for any base of 0 or
		// more.
		return version < baseVersionCode || (forcedUpdate && version < updateVersionCode);
	}

	/** Whether the account app is signed with the platform's own certificate. */
	public static boolean isNewSignatureOK(Context context) {
		// The account app's certificates are compared with the system package android; any code
		// other than a match, including one for an unknown package, gives false.
		return context.getPackageManager().checkSignatures("android", Constants.CHARGE_APK) == PackageManager.SIGNATURE_MATCH;
	}

	/** isApkUpdate as 009 calls it, with the update date of the reply beside the versions. */
	public static boolean isApkUpdate(Context context, long baseVersionCode, long updateVersionCode,
			long updateDate, boolean forcedUpdate) {
		return isApkUpdate(context, baseVersionCode, updateVersionCode, forcedUpdate);
	}

	/** Whether the pay plugin (the package LsfConfig names) is installed. */
	public static boolean isPluginInstall(Context context) {
		// LsfConfig's singleton supplies the package name at call time, so the check follows
		// whatever plugin it currently names.
		return getVersionCode(context, LsfConfig.getInstance().getPackageName()) >= 0;
	}

	/** Whether the installed pay plugin must be updated, by the rule of isApkUpdate. */
	public static boolean isPluginUpdate(Context context, long baseVersionCode, long updateVersionCode,
			boolean forcedUpdate) {
		int version = getVersionCode(context, LsfConfig.getInstance().getPackageName());
		return version < baseVersionCode || (forcedUpdate && version < updateVersionCode);
	}

	/** Whether the SDK may read the account app's accounts (requestCode names the check). */
	public static boolean checkAccountStatePermission(Context context, int requestCode) {
		// checkCallingOrSelfPermission checks this process, or the calling process during an IPC
		// call.
		return context.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isZukApkCanPay(Context context) {
		return getApkVersionCode(context) >= Constants.ZUK_APK_VERSIONCODE;
	}

	public static boolean isSupportSdkLogin(Context context) {
		// With SDK_LOGIN_VERSIONCODE at 6002046, an account app that is not installed (-1) never
		// qualifies.
		return getApkVersionCode(context) >= SDK_LOGIN_VERSIONCODE;
	}

	/** The account signed in to the account app, or null. */
	public static String getApkAccount(Context context) {
		try {
			// Only the first account of Constants.ACCOUNT_TYPE is used; a runtime failure such as
			// a SecurityException is logged and gives null.
			Account[] accounts = AccountManager.get(context).getAccountsByType(Constants.ACCOUNT_TYPE);
			return accounts.length == 0 ? null : accounts[0].name;
		} catch (RuntimeException e) {
			LogUtil.e(TAG, "getApkAccount " + e);
			return null;
		}
	}

	/** Asks the package installer to install the apk at path. */
	public static void startInstall(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK allows the installer to be started from a context that is not an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private static int getApkVersionCode(Context context) {
		try {
			// -1 marks a missing package; every version comparison in this class depends on it.
			return context.getPackageManager().getPackageInfo(Constants.CHARGE_APK, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	private static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** Characters 8-24 of the MD5 of the account app's certificate modulus. */
	private static String getApkKey(Context context) {
		// Uses the first signing certificate only. Its RSA modulus is written as lower-case hex
		// with no leading zeros, that text is hashed with MD5, and hex characters 8 to 23 are
		// kept, 16 in all.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(Constants.CHARGE_APK,
					PackageManager.GET_SIGNATURES);
			// A certificate whose key is not RSA throws ClassCastException; like any other failure
			// here it is logged and gives null.
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(info.signatures[0].toByteArray()));
			String modulus = ((RSAPublicKey) cert.getPublicKey()).getModulus().toString(16);
			byte[] digest = MessageDigest.getInstance("MD5").digest(modulus.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.substring(8, 24);
		} catch (Exception e) {
			LogUtil.e(TAG, "getApkKey " + e);
			return null;
		}
	}
}
