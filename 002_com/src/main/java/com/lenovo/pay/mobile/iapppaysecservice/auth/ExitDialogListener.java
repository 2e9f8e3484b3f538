/*
 * Confirm listener of an exit dialog owned by UserAuthCallback. It first resets AppInfoHolder,
 * then releases it for the activity, and finally reports a failed payment through the owner's
 * controller.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;

/**
 *	退出dialog响应
 */
final class ExitDialogListener extends DialogButtonListener {

	final UserAuthCallback owner;
	
	ExitDialogListener(UserAuthCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onConfirm() {
		AppInfoHolder.getInstance().reset();
		AppInfoHolder.getInstance().release(owner.payController.activity);
		owner.payController.onPayFailed();
	}
}
