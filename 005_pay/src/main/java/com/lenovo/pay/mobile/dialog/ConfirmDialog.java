/*
 * Builds a two-button confirmation dialog from resources that ResourceProxy looks up by name, and
 * offers chained setters that return the same object. The constructor inflates the layout, applies
 * the dialog theme, makes the window background transparent and wires a default cancel listener.
 * Callers then attach the confirm action with setConfirmButton or setConfirmListener and call
 * show. Each listener passed in is first given the underlying Dialog through setDialog.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

public final class ConfirmDialog {

	private Dialog dialog;
	private TextView titleView;
	private TextView messageView;
	public Button cancelButton;
	private Button confirmButton;

	/**
	 * The layout must supply txt_message, btn_confirm and btn_cancel, because this constructor and
	 * the setters call methods on those views.
	 */
	public ConfirmDialog(Activity context) {

		final LayoutInflater inflater = LayoutInflater.from(context);

		// Inflate confirm dialog
		final View dlgLayout = inflater.inflate(
				ResourceProxy.getLayout(context,
						"com_lenovo_pay_confirm_dlg"), null);

		// Create dialog
		dialog = new Dialog(context, ResourceProxy.getStyle(context,
				"com_lenovo_pay_theme_dialog"));

		// Set dialog content view
		dialog.setContentView(dlgLayout);

		// Set dialog background color
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		titleView = (TextView) dialog.findViewById(ResourceProxy.getId(context,
				"title_label"));
		messageView = (TextView) dialog.findViewById(ResourceProxy.getId(
				context, "txt_message"));
		confirmButton = (Button) dialog.findViewById(ResourceProxy.getId(
				context, "btn_confirm"));
		cancelButton = (Button) dialog.findViewById(ResourceProxy.getId(
				context, "btn_cancel"));

		// Until setCancelListener replaces it, the cancel button uses a listener with no action of
		// its own, so a click does only what the base class does.
		cancelButton.setOnClickListener(new ConfirmDialogCancelListener(this,
				dialog));

	}

	/**
	 * Set message text
	 */
	public final ConfirmDialog setMessage(final String text) {
		messageView.setText(text);
		return this;
	}

	/**
	 * Set confirm button attribute
	 */
	public final ConfirmDialog setConfirmButton(final String text,
			final DialogClickListener listener) {
		// setDialog comes first so the listener already holds this dialog when it is attached to
		// the button.
		listener.setDialog(dialog);
		confirmButton.setText(text);
		confirmButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Set default confirm button listener
	 */
	public final ConfirmDialog setConfirmListener(
			final DialogClickListener listener) {
		// Unlike setConfirmButton, this leaves the confirm button with the text from the layout.
		listener.setDialog(dialog);
		confirmButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Set default cancel button listener
	 */
	public final ConfirmDialog setCancelListener(
			final DialogClickListener listener) {
		listener.setDialog(dialog);
		// Replaces the default cancel listener installed by the constructor.
		cancelButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Keep the dialog open when touching outside of it
	 */
	public final ConfirmDialog setNotCanceledOnTouchOutside() {
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}

	/**
	 * Set dialog can NOT cancel
	 */
	public final ConfirmDialog setNotCancelable() {
		dialog.setCancelable(false);
		return this;
	}

	/**
	 * Show confirm dialog
	 */
	public final void show() {
		dialog.show();
	}
}
