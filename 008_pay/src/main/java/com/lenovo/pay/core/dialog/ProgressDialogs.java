/*
 * Keeps one static, non-cancellable progress dialog that shows a message from a string resource
 * id. The show method replaces any earlier dialog, and dismiss closes it. Both methods are
 * synchronized on the class, and errors while dismissing or building the window are printed rather
 * than thrown.
 */
package com.lenovo.pay.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;
import com.lenovo.pay.device.ResourceLookup;

public final class ProgressDialogs
{
	private static Dialog dialog;

	public static synchronized void show(Context context, int messageId) {
		// A null context leaves any open dialog as it is.
		if (context == null)
			return;
		// replace any progress dialog that is still open
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception exception1) {
				exception1.printStackTrace();
			} finally {
				dialog = null;
			}
		}
		dialog = new Dialog(context, ResourceLookup.getStyle(context, "com_lenovo_pay_theme_dialog"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(ResourceLookup.getLayout(context, "com_lenovo_pay_process_dialog"));
		try {
			final Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(ResourceLookup.getColor(context, "com_lenovo_pay_transparent_color"));
			TextView progressView = (TextView) window.findViewById(ResourceLookup.getId(context, "txt_progress"));
			progressView.setText(messageId);
			if (!dialog.isShowing())
				dialog.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static synchronized void dismiss() {
		try {
			// If the dialog exists but is no longer showing, the field is kept, and the next show
			// dismisses and replaces it.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
