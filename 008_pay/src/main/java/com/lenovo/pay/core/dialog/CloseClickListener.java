/*
 * Click listener that dismisses the dialog it was built with.
 */
package com.lenovo.pay.core.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * UpdateDialog's default close button: closes the dialog.
 */
final class CloseClickListener implements View.OnClickListener {
	final UpdateDialog owner;
	/**
	 * The dialog closed on click; the owner is kept alongside it.
	 */
	final Dialog dialog;

	CloseClickListener(UpdateDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
