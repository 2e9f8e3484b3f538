package com.lenovo.lsf.pay.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** Asks for a permission the app lacks. */
public class PermissionUtil {

	/** Requests the permission when it is not granted; true when a request was made. */
	public static boolean showPermissionDenyTips(Activity activity, String permission, int requestCode) {
		if (Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
				&& !activity.shouldShowRequestPermissionRationale(permission)) {
			activity.requestPermissions(new String[] { permission }, requestCode);
			return true;
		}
		return false;
	}
}
