/*
 * Reads meta-data entries from this app's own manifest as text and derives the CTA switch from
 * them.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The app's meta-data. */
public class Utility {

	/** The meta-data value under key in the app's manifest, or null. */
	public static String getLenovoMetaData(String key, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Values that are not strings, such as a manifest boolean, are turned into text with
			// String.valueOf, so a boolean true reads as true.
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			LogUtil.e("Utility", "getLenovoMetaData " + e);
		}
		// A missing key, no meta-data at all, or a lookup failure all give null.
		return null;
	}

	/** Whether this is a CTA build, which asks before the bank-card charge (meta-data lenovo.cta). */
	public static boolean isCTA(Context context) {
		// Comparison ignores case, so TRUE also counts; a missing entry gives null, which compares
		// false.
		return "true".equalsIgnoreCase(getLenovoMetaData("lenovo.cta", context));
	}
}
