/*
 * Builds a themed confirmation dialog and lets callers configure it through chained setters, each
 * returning the same instance, before show() displays it. Each DialogClickListener passed in is
 * first given the underlying Dialog, so the listener can act on that dialog when its button is
 * clicked.
 */
package com.lenovo.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.download.ResourceIds;
import com.lenovo.pay.core.listener.DialogClickListener;

public final class ConfirmDialog {
	private Dialog dialog;
	private TextView titleView, messageView;
	private Button confirmButton;
	/**
	 * Unlike the other views this button is public. Its default click handler is a
	 * ConfirmDialogCancelListener built from this object and the dialog.
	 */
	public Button cancelButton;

	public ConfirmDialog(Activity context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The layout is inflated with no parent and attached by setContentView below. Layout,
		// style and view ids are all looked up by name at runtime through ResourceIds.
		View dialogView = mInflater.inflate(ResourceIds.getLayoutId(context, "com_lenovo_pay_confirm_dlg"), null);
		dialog = new Dialog(context, ResourceIds.getStyleId(context, "com_lenovo_pay_theme_dialog"));
		dialog.setContentView(dialogView);
		// A transparent window background means only the inflated layout draws, with no default
		// dialog frame behind it.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		titleView = (TextView) dialog.findViewById(ResourceIds.getId(context, "title_label"));
		messageView = (TextView) dialog.findViewById(ResourceIds.getId(context, "txt_message"));
		confirmButton = (Button) dialog.findViewById(ResourceIds.getId(context, "btn_confirm"));
		cancelButton = (Button) dialog.findViewById(ResourceIds.getId(context, "btn_cancel"));
		cancelButton.setOnClickListener(new ConfirmDialogCancelListener(this, dialog));
	}

	public final ConfirmDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public final ConfirmDialog setConfirm(String text, DialogClickListener listener) {
		listener.setDialog(dialog);
		confirmButton.setText(text);
		confirmButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Works like setConfirm but keeps the button text that comes from the layout.
	 */
	public final ConfirmDialog setConfirmListener(DialogClickListener listener) {
		listener.setDialog(dialog);
		confirmButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Replaces the default cancel handler installed in the constructor.
	 */
	public final ConfirmDialog setCancelListener(DialogClickListener listener) {
		listener.setDialog(dialog);
		cancelButton.setOnClickListener(listener);
		return this;
	}

	public final ConfirmDialog setNotCancelable() {
		dialog.setCancelable(false);
		return this;
	}

	public final void show() {
		dialog.show();
	}

	public final ConfirmDialog disableOutsideTouch() {
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}
}
