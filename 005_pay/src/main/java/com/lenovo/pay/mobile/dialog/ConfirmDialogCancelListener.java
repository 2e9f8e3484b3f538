/*
 * Default cancel-button action that passes the dialog to the base class and adds no work in
 * onAction, so a click does only what the base does.
 */
package com.lenovo.pay.mobile.dialog;

import android.app.Dialog;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class ConfirmDialogCancelListener extends DialogClickListener {

	final ConfirmDialog owner;

	ConfirmDialogCancelListener(final ConfirmDialog owner, final Dialog dialog) {

		super(dialog);

		this.owner = owner;

	}

	@Override
	public final void onAction() {
		// Nothing to do.
	}

}
