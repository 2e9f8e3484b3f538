/*
 * Keeps the LoginInfoCallback it was made with; onAction is final and empty, so a click only
 * closes the dialog as the base class does.
 */
package com.lenovo.pay.install;

import com.lenovo.pay.core.listener.DialogClickListener;

/**
 * Close button of the dialog shown when the update info can't be had; it adds no action of its own.
 */
final class LoginErrorCloseListener extends DialogClickListener {
	final LoginInfoCallback callback;

	LoginErrorCloseListener(LoginInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onAction() {
	}
}
