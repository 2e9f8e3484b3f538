/*
 * Close-button listener for the error dialog from LoginRequestTask. It keeps the task, but its
 * onAction body is empty, so pressing the button starts no retry here.
 */
package com.lenovo.pay.mobile.apkupdate;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class TipDismissCallback extends DialogClickListener {
	TipDismissCallback(LoginRequestTask loginrequesttask) {
		super();
		this.task = loginrequesttask;
	}

	final LoginRequestTask task;

	@Override
	public void onAction() {
	}

}
