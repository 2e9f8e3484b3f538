/*
 * Default close-button action for UpdateDialog that hands the dialog to the base class and does
 * nothing more in onAction, so a click does only what the base does.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class UpdateDialogCloseListener extends DialogClickListener {

	final UpdateDialog owner;

	UpdateDialogCloseListener(final UpdateDialog owner, final Dialog dialog) {

		super(dialog);

		this.owner = owner;
	}

	@Override
	public final void onAction() {
		// Nothing to do.
	}
}
