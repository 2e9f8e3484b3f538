/*
 * Click listener that dismisses the dialog it was built with.
 */
package com.lenovo.pay.core.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * ConfirmDialog's default cancel button: closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {
	final ConfirmDialog owner;
	/**
	 * The dialog closed on click; the owner is kept alongside it.
	 */
	final Dialog dialog;

	CancelClickListener(ConfirmDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
