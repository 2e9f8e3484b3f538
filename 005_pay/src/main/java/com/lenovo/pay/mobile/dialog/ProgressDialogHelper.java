/*
 * Keeps at most one progress dialog with a progress bar in a static field, shared by all callers
 * and guarded by class-level synchronized methods. show replaces any existing dialog with a new
 * non-cancelable one that shows a string-resource message at 0 progress. setProgress2 moves the
 * bar on that dialog, and dismiss closes the dialog and clears the field.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.pay.mobile.utils.ResourceProxy;

public final class ProgressDialogHelper {

	private static Dialog progressDialog;

	/**
	 * Create and show progress dialog
	 */
	public static synchronized void show(final Context context,
			final int messageId) {

		if (context == null) {
			return;
		}

		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block clears the field even when dismiss throws, so a new dialog is
				// always built afterwards.
				progressDialog = null;
			}
		}

		// Create a new Dialog with theme_dialog
		progressDialog = new Dialog(context, ResourceProxy.getStyle(context,
				"com_lenovo_pay_theme_dialog"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(ResourceProxy.getLayout(context,
				"com_lenovo_pay_processbar_dialog"));

		try {

			Window dialogWindow = progressDialog.getWindow();

			// Any error during this setup is printed and swallowed, and the new dialog stays in
			// the field even if it was never shown.
			dialogWindow.setBackgroundDrawableResource(ResourceProxy.getColor(
					context, "com_lenovo_pay_transparent_color"));

			// Initialize dialog
			((TextView) dialogWindow.findViewById(ResourceProxy.getId(context,
					"txt_progress"))).setText(messageId);
			((ProgressBar) dialogWindow.findViewById(ResourceProxy.getId(
					context, "pb_progress"))).setProgress(0);

			// Show progress dialog
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set progress bar progress value
	 */
	public static synchronized void setProgress2(Context context, int progress) {

		Window dialogWindow;

		// Before show, or after dismiss, the field is null, so the resulting exception is caught
		// and printed and nothing changes.
		try {
			// Set progress value
			dialogWindow = progressDialog.getWindow();
			((ProgressBar) dialogWindow.findViewById(ResourceProxy.getId(
					context, "pb_progress")))
					.setProgress(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dismiss current progress dialog
	 */
	public static synchronized void dismiss() {

		try {
			// The field is cleared only while the dialog is showing, so a dialog that was never
			// shown stays referenced until the next show replaces it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
