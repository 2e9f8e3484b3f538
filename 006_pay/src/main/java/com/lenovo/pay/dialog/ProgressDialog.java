/*
 * Keeps at most one blocking progress dialog in a static field shared by the whole process. show()
 * replaces any current dialog, setProgress2 moves its bar and dismiss() closes it. All three are
 * synchronized on the class, so calls from different threads take turns on the shared field.
 */
package com.lenovo.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.pay.download.ResourceIds;

public final class ProgressDialog {
	private static Dialog dialog;

	public static synchronized void show(Context context, int message) {
		if (context == null) {
			return;
		}
		// Any earlier dialog is dismissed, and the field is cleared in finally even if dismiss
		// throws, so a fresh dialog always takes its place.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dialog = null;
			}
		}
		dialog = new Dialog(context, ResourceIds.getStyleId(context, "com_lenovo_pay_theme_dialog"));
		// Neither the back key nor an outside touch can close this dialog; only dismiss() does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(ResourceIds.getLayoutId(context, "com_lenovo_pay_processbar_dialog"));
		// If filling the layout throws, for example because a view id resolves to nothing, the
		// exception is printed and the dialog is not shown.
		try {
			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(ResourceIds.getColorId(context, "com_lenovo_pay_transparent_color"));

			TextView textView = (TextView) window.findViewById(ResourceIds.getId(context, "txt_progress"));
			textView.setText(message);

			ProgressBar progressBar = (ProgressBar) window.findViewById(ResourceIds.getId(context, "pb_progress"));
			progressBar.setProgress(0);

			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This needs an earlier show(). Without one, the exception from the null field is caught and
	 * printed, and the call has no effect. The context is used only to resolve the bar's id.
	 */
	public static synchronized void setProgress2(final Context context, final int progress) {
		try {
			Window window = dialog.getWindow();
			ProgressBar progressBar = (ProgressBar) window.findViewById(ResourceIds.getId(context, "pb_progress"));
			progressBar.setProgress(progress);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized void dismiss() {
		try {
			// The field is cleared only when the dialog was showing. A dialog that is not showing
			// stays referenced until the next show() replaces it.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
