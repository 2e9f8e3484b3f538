/*
 * Static helpers that read device identity, network state, installed packages and app metadata
 * through Android system services, and that read and write the app's private files. The identity
 * getters swallow failures such as a missing phone permission and return "", so callers can join
 * them with "#". getDeviceId and the identity strings are built from the IMEI, IMSI, Android id
 * and MAC getters. The only shared state is the notification counter.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Device, network and file helpers of the cashier. */
public class AppUtils {
	private static int notifyId = 0;

	private static TelephonyManager phone(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Returns "" when the IMEI is null or reading it throws, never null.
	 */
	public static String getImei(Context ctx) {
		try {
			String id = phone(ctx).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context ctx) {
		try {
			String id = phone(ctx).getSubscriberId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAndroidId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getMacAddress(Context ctx) {
		try {
			WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Falls back to the Android id when there is no IMEI, so the result is empty only when both
	 * are.
	 */
	public static String getDeviceId(Context ctx) {
		String imei = getImei(ctx);
		return TextUtils.isEmpty(imei) ? getAndroidId(ctx) : imei;
	}

	/** The user's identity on this device: IMEI and IMSI. */
	public static String getUserIdentity(Context ctx) {
		// Empty when there is no IMEI; otherwise "imei#imsi", where the IMSI part may itself be
		// empty, giving "imei#".
		String imei = getImei(ctx);
		return TextUtils.isEmpty(imei) ? "" : imei + "#" + getImsi(ctx);
	}

	/** The identity when no IMEI is there: Android id and MAC address. */
	public static String getBackupIdentity(Context ctx) {
		return getAndroidId(ctx) + "#" + getMacAddress(ctx);
	}

	public static String getTerminalId(Context ctx) {
		return getDeviceId(ctx);
	}

	/**
	 * Always three "#"-separated parts (device id, IMSI and model), of which the first two may be
	 * empty.
	 */
	public static String getDeviceInfo(Context ctx) {
		return getDeviceId(ctx) + "#" + getImsi(ctx) + "#" + Build.MODEL;
	}

	public static String getPhoneInfo(Context ctx) {
		return Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
	}

	public static String getCellInfo(Context ctx) {
		try {
			return phone(ctx).getNetworkOperator();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasSimCard(Context ctx) {
		// Only the READY state counts; absent, locked or unknown SIMs give false.
		return phone(ctx).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Matches on the IMSI prefix. The argument must not be null, and the "" from getImsi gives
	 * false.
	 */
	public static boolean isUnicom(String imsi) {
		return imsi.startsWith("46001") || imsi.startsWith("46006");
	}

	public static boolean isTelecom(String imsi) {
		return imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011");
	}

	public static boolean isCarrierPayEnabled() {
		return true;
	}

	public static boolean isWapPayEnabled() {
		return true;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		// Only the active network counts, and it must be connected, not just connecting.
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** "wifi", or the mobile network's subtype name. */
	public static String getNetworkType(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null)
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		// An empty subtype name falls back to the type name.
		return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
	}

	public static String getNetType(Context ctx) {
		return getNetworkType(ctx);
	}

	/**
	 * Looks the package up with no flags; only NameNotFoundException means not installed, and any
	 * other error propagates.
	 */
	public static boolean isAppInstalled(Context ctx, String packageName) {
		try {
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			// Any metadata type comes back as its String.valueOf text, so an integer 5 gives "5";
			// a missing key or bundle gives null.
			Object v = ai.metaData == null ? null : ai.metaData.get(key);
			return v == null ? null : String.valueOf(v);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionInfo(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static float getCornerRadius(Context ctx, int level) {
		// The radius grows by 2 dip per level from 3, so level 0 is 3 dip and level 2 is 7 dip,
		// converted to pixels.
		return DensityUtil.dip2px(3 + 2 * level, ctx);
	}

	/**
	 * Synchronized so concurrent callers get distinct ids; the first call returns 1.
	 */
	public static synchronized int nextNotifyId() {
		return ++notifyId;
	}

	/** Writes text into the private file of that name. */
	public static void writeFile(String text, String name, Context ctx) throws Exception {
		// MODE_PRIVATE replaces any earlier content rather than appending.
		FileOutputStream out = ctx.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/** The text of the private file of that name, or "" when there is none. */
	public static String getConfigValue(Context ctx, String name) {
		try {
			FileInputStream in = ctx.openFileInput(name);
			// Sizes the buffer from available() and reads once. An empty file reads -1, which
			// Math.max turns into "", and any error, including a missing file, also gives "".
			byte[] buf = new byte[in.available()];
			int n = in.read(buf);
			in.close();
			return new String(buf, 0, Math.max(n, 0), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void unzip(File zip, String dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		byte[] buf = new byte[4096];
		// Every entry must keep the canonical target path plus a separator as its prefix; the
		// separator stops a sibling such as "dir2" from matching "dir".
		String base = new File(dir).getCanonicalPath() + File.separator;
		for (ZipEntry e; (e = in.getNextEntry()) != null;) {
			File f = new File(dir, e.getName());
			// An entry that resolves outside the target, for example through "..", stops the whole
			// unzip with an IOException, and files already written stay.
			if (!(f.getCanonicalPath() + File.separator).startsWith(base)) {
				in.close();
				throw new IOException("Zip entry outside target directory: " + e.getName());
			}
			if (e.isDirectory()) {
				f.mkdirs();
				continue;
			}
			// Parents are created here because file entries can come without their directory
			// entries.
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			out.close();
		}
		in.close();
	}
}
