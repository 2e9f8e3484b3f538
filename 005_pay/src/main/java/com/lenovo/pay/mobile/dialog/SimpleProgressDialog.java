/*
 * Uses the same single-static-dialog pattern as ProgressDialogHelper, but with a text-only layout
 * and its own field, so one of each can be open at once. show replaces any current dialog with a
 * new non-cancelable one whose text comes from the string resource messageId. dismiss closes that
 * dialog and forgets it.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lenovo.pay.mobile.utils.ResourceProxy;

public final class SimpleProgressDialog {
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
				progressDialog = null;
			}
		}

		// Create a new Dialog with theme_dialog
		progressDialog = new Dialog(context, ResourceProxy.getStyle(context,
				"com_lenovo_pay_theme_dialog"));

		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setContentView(ResourceProxy.getLayout(context,
				"com_lenovo_pay_process_dialog"));

		try {

			Window dialogWindow = progressDialog.getWindow();

			dialogWindow.setBackgroundDrawableResource(ResourceProxy.getColor(
					context, "com_lenovo_pay_transparent_color"));

			// Initialize dialog
			TextView textView = (TextView) dialogWindow.findViewById(ResourceProxy
					.getId(context, "txt_progress"));

			// setText with an int treats messageId as a string resource id, not as a number to
			// print.
			textView.setText(messageId);

			// Show progress dialog
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismiss current progress dialog
	 */
	public static synchronized void dismiss() {

		try {
			// A dialog that was created but never shown is not cleared here, and the next show
			// dismisses and replaces it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
