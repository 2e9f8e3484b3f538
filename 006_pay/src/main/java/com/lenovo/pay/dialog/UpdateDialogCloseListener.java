/*
 * Bound to its dialog through setDialog, so the base class can close it; onAction is final and
 * empty, and owner keeps the UpdateDialog it was made for.
 */
package com.lenovo.pay.dialog;

import android.app.Dialog;

import com.lenovo.pay.core.listener.DialogClickListener;

/**
 * Default close handler of UpdateDialog: the dialog closes, nothing more.
 */
final class UpdateDialogCloseListener extends DialogClickListener {
	final UpdateDialog owner;

	UpdateDialogCloseListener(UpdateDialog owner, Dialog dialog) {
		this.owner = owner;
		setDialog(dialog);
	}

	@Override
	public final void onAction() {
	}
}
