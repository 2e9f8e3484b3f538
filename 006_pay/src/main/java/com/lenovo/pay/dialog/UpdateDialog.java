/*
 * Builds a single-button message dialog, used for update prompts and error notices. Callers set
 * its title, message and button text through chained setters and then call show(). The close
 * button starts with an UpdateDialogCloseListener. setCloseListener replaces that listener with a
 * DialogClickListener, after first giving it the Dialog.
 */
package com.lenovo.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.core.listener.DialogClickListener;

public final class UpdateDialog {
	private TextView titleView, messageView;
	private Button closeButton;
	private Dialog dialog;

	public UpdateDialog(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Resources are resolved by name through ResourceIds, and the inflated view is attached
		// with setContentView.
		View dialogView = mInflater.inflate(ResourceIds.getLayoutId(context, "com_lenovo_pay_message_update_dlg"), null);
		dialog = new Dialog(context, ResourceIds.getStyleId(context, "com_lenovo_pay_theme_dialog"));
		dialog.setContentView(dialogView);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		titleView = (TextView) dialog.findViewById(ResourceIds.getId(context, "title_label"));
		messageView = (TextView) dialog.findViewById(ResourceIds.getId(context, "txt_message"));
		closeButton = (Button) dialog.findViewById(ResourceIds.getId(context, "btn_close"));
		// This default close handler stays in place unless setCloseListener is called.
		closeButton.setOnClickListener(new UpdateDialogCloseListener(this, dialog));
	}

	public final UpdateDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public final UpdateDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public final UpdateDialog setCloseText(String text) {
		closeButton.setText(text);
		return this;
	}

	public final UpdateDialog setCloseListener(DialogClickListener listener) {
		listener.setDialog(dialog);
		closeButton.setOnClickListener(listener);
		return this;
	}

	public final void show() {
		dialog.show();
	}

	/**
	 * This blocks the back key; disableOutsideTouch below blocks outside taps. Callers chain both
	 * so that only the button can act on the dialog.
	 */
	public final UpdateDialog setNotCancelable() {
		dialog.setCancelable(false);
		return this;
	}

	public final UpdateDialog disableOutsideTouch() {
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}
}
