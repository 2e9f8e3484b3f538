/*
 * Builds and shows an AlertDialog in one call and routes its two buttons and its cancel event to a
 * single AlertDialogOperate. The returned dialog is already showing, so callers keep it only if
 * they want to dismiss it later. A null operate is allowed; every listener checks for it.
 */
package com.lenovo.lsf.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The cashier's plain message dialog. */
public class DialogUtil {

	/**
	 * Shows a dialog: title is a string resource name (or null), message a string resource id or
	 * text; okRes and cancelRes are string ids of the buttons, -1 for none.
	 */
	public static AlertDialog showLenovoDialog(Activity activity, String title, Object message, Object icon,
			int okRes, int cancelRes, boolean cancelable, final AlertDialogOperate operate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != null) {
			int titleId = ResourceProxy.string(activity, title);
			// Only a positive id becomes the title; any other result leaves the dialog without
			// one.
			if (titleId > 0) {
				builder.setTitle(titleId);
			}
		}
		// An Integer is read as a string resource id; anything else goes through String.valueOf,
		// so a null message shows as the text null.
		builder.setMessage(message instanceof Integer ? activity.getString((Integer) message) : String.valueOf(message));
		// A non-positive id such as -1 adds no button, so either button can be left out
		// independently.
		if (okRes > 0) {
			builder.setPositiveButton(okRes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (operate != null) {
						operate.operate();
					}
				}
			});
		}
		if (cancelRes > 0) {
			builder.setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (operate != null) {
						operate.cancel();
					}
				}
			});
		}
		builder.setCancelable(cancelable);
		// Runs when the dialog is cancelled, for example by the back key or a touch outside when
		// cancelable is true, and not when a button is pressed.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (operate != null) {
					operate.physicalclose();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
