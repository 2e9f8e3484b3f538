/*
 * Bound to its dialog through setDialog, so the base class can close it; onAction is final and
 * empty, and owner keeps the ConfirmDialog it was made for.
 */
package com.lenovo.pay.dialog;

import android.app.Dialog;

import com.lenovo.pay.core.listener.DialogClickListener;

/**
 * Default cancel handler of ConfirmDialog: the dialog closes, nothing more.
 */
final class ConfirmDialogCancelListener extends DialogClickListener {
	final ConfirmDialog owner;

	ConfirmDialogCancelListener(ConfirmDialog owner, Dialog dialog) {
		this.owner = owner;
		setDialog(dialog);
	}

	@Override
	public final void onAction() {
	}
}
