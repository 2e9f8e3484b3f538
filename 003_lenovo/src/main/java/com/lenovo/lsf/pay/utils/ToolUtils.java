/*
 * Cashier-side helpers. Device and network queries forward to the pay SDK's ToolUtils, while
 * package checks, a once-a-day flag for the quick-pay offer, timestamps and MD5 are computed here.
 * The daily flag is a yyyyMMdd string in saved settings: setShowTime writes it and hasNotShowToday
 * compares against it.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Device, network, app and date helpers of the cashier. */
public class ToolUtils {
	/**
	 * Settings key holding the yyyyMMdd day on which the offer was last shown.
	 */
	private static final String SHOW_TIME = "alipay_quick_show_date";

	/** The pay server: the address set on this machine (lenovo.pay.server), else the product server. */
	public static String getPayServerAddress(Context context) {
		return com.lenovo.pay.mobile.utils.ToolUtils.getPayServerAddress(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return com.lenovo.pay.mobile.utils.ToolUtils.isNetworkAvailable(context);
	}

	/** The installed version name of the package, or null when it is not installed. */
	public static String getWeiXinVersion(Context context, String packageName) {
		try {
			// A package that is not installed throws NameNotFoundException, which the catch turns
			// into null.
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
		// Becomes false only after setShowTime has stored today's date, and turns true again when
		// the device clock reaches the next day.
		return !today().equals(new PreferencesHelper(context).getString(SHOW_TIME, ""));
	}

	public static void setShowTime(Context context) {
		new PreferencesHelper(context).put(SHOW_TIME, today());
	}

	/**
	 * A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe; the
	 * date follows the device time zone.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static String getTimeStamp() {
		// Fourteen digits, precise to the second, in the device time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The lower-case hex MD5 of the text's UTF-8 bytes. */
	public static String md5UTF8(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from printing as sign-extended ints, so
				// every byte gives exactly two hex digits and the result is 32 characters long.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		return com.lenovo.pay.mobile.utils.ToolUtils.getImei(context);
	}

	public static String getImsi(Context context) {
		return com.lenovo.pay.mobile.utils.ToolUtils.getImsi(context);
	}

	public static String getMacAddress(Context context) {
		return com.lenovo.pay.mobile.utils.ToolUtils.getMacAddress(context);
	}

	public static String getTerminalId(Context context) {
		return com.lenovo.pay.mobile.utils.ToolUtils.getTerminalId(context);
	}
}
