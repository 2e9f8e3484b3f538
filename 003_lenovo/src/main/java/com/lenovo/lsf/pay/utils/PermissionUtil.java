/*
 * Detects a runtime permission that the system will no longer prompt for. It then shows
 * DialogUtil's dialog with OK and cancel buttons. OK opens the app's system details page through
 * startActivityForResult, so the caller is told in onActivityResult under requestCode when the
 * user comes back. Cancel and dismissal do nothing.
 */
package com.lenovo.lsf.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** Tips for a permission the user denied for good. */
public class PermissionUtil {

	/**
	 * When the permission is denied and Android will not ask again, tells the user so and offers
	 * the app's settings (opened for requestCode); true when the tips were shown.
	 */
	public static boolean showPermissionDenyTips(final Activity activity, String permission, final int requestCode) {
		// No tips are needed before API 23, when the permission is granted, or while the rationale
		// flag is true, which means the system can still ask.
		if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
				|| activity.shouldShowRequestPermissionRationale(permission)) {
			return false;
		}
		// The app's visible label is formatted into the message text through String.format.
		String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		DialogUtil.showLenovoDialog(activity, null, String.format(activity.getString(ResourceProxy.string(activity,
				"com_lenovo_lsf_pay_no_such_permission_contacts")), appName), null,
				ResourceProxy.string(activity, "com_lenovo_lsf_pay_lenovouser_btn_ok"),
				ResourceProxy.string(activity, "com_lenovo_lsf_pay_dlg_cancel_text"), true, new AlertDialogOperate() {
					public void physicalclose() {
					}

					// Opens the app's details page, built from its own package name, where the
					// user can grant the permission by hand.
					public void operate() {
						activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)), requestCode);
					}

					public void cancel() {
					}
				});
		return true;
	}
}
