package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Lenovo ID sign-in SDK's helpers: reads the host app's manifest meta-data.
 */
public class Utility {
	public static String getLenovoMetaData(String key, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null || info.metaData.get(key) == null ? null : String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
