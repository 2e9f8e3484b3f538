/*
 * Builds a single-button message dialog from resources looked up by name and configures it through
 * setters that return the same object for chaining. The constructor inflates the layout, applies
 * the dialog theme, clears the window background and gives the close button a default listener.
 * Title, message, button text, the close action and cancel behaviour are set afterwards, and then
 * show displays the dialog. A second set of methods repeats these operations under other names,
 * and setHowToDownload toggles an extra text view.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.pay.mobile.listener.DialogClickListener;
import com.lenovo.pay.mobile.utils.ResourceProxy;

public final class UpdateDialog {

	private Dialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button closeButton;

	/**
	 * The layout must supply title_label, txt_message and btn_close, because this constructor and
	 * the setters call methods on them.
	 */
	public UpdateDialog(Context context) {

		final LayoutInflater inflater = LayoutInflater.from(context);

		// Inflate update dialog
		final View dlgLayout = inflater.inflate(
				ResourceProxy.getLayout(context,
						"com_lenovo_pay_message_update_dlg"), null);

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
		closeButton = (Button) dialog
				.findViewById(ResourceProxy.getId(context,
						"btn_close"));

		closeButton
				.setOnClickListener(new UpdateDialogCloseListener(this, dialog));

	}

	/**
	 * Set title text
	 */
	public final UpdateDialog setTitle(final String text) {
		titleView.setText(text);
		return this;
	}

	/**
	 * Set message text
	 */
	public final UpdateDialog setMessage(final String text) {
		messageView.setText(text);
		return this;
	}

	/**
	 * Set close button text
	 */
	public final UpdateDialog setCloseText(final String text) {
		closeButton.setText(text);
		return this;
	}

	/**
	 * Set default close button listener
	 */
	public final UpdateDialog setCloseListener(final DialogClickListener listener) {
		// Replaces the default close listener, and the listener first receives the dialog through
		// setDialog.
		listener.setDialog(dialog);
		closeButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Set dialog can NOT cancel
	 */
	public final UpdateDialog setNotCancelable() {
		dialog.setCancelable(false);
		return this;
	}

	/**
	 * Keep the dialog open when touching outside of it
	 */
	public final UpdateDialog setNotCanceledOnTouchOutside() {
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}

	/**
	 * Show update dialog
	 */
	public final void show() {
		dialog.show();
	}

	// 009's names for the same dialog.
	public final UpdateDialog setButtonText(String text) {
		this.closeButton.setText(text);
		return this;
	}

	public final UpdateDialog setButtonListener(DialogClickListener listener) {
		listener.setDialog(this.dialog);
		this.closeButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Unlike setNotCancelable, this can also switch cancelling back on.
	 */
	public final UpdateDialog setCancelable(boolean cancelable) {
		this.dialog.setCancelable(cancelable);
		return this;
	}

	public final UpdateDialog disableCancelOnTouchOutside() {
		this.dialog.setCanceledOnTouchOutside(false);
		return this;
	}

	// Off Wi-Fi the dialog also shows how the download goes.
	public final UpdateDialog setHowToDownload(boolean show) {
		// No Context is stored, so the id is resolved through the dialog's own context, and the
		// layout must contain this view. GONE also frees the view's space in the layout.
		dialog.findViewById(ResourceProxy.getId(dialog.getContext(), "txt_how_to_download"))
				.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Does no work and only returns this, so builder-style call chains can end with create.
	 */
	public final UpdateDialog create() {
		return this;
	}

	public final UpdateDialog setOnConfirmListener(DialogClickListener listener) {
		// Has the same effect as setButtonListener and setCloseListener.
		return setButtonListener(listener);
	}
}
