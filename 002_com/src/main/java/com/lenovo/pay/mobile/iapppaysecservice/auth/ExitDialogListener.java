package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;

/**
 *	退出dialog响应
 */
final class ExitDialogListener extends DialogButtonListener {

	final UserAuthCallback onwer;
	
	ExitDialogListener(UserAuthCallback owner) {
		onwer = owner;
	}
	
	/**
	 * Clears and releases AppInfoHolder first, then ends the flow as a failed payment.
	 */
	@Override
	public void onConfirm() {
		AppInfoHolder.getInstance().reset();
		AppInfoHolder.getInstance().release(onwer.payController.activity);
		onwer.payController.onPayFailed();
	}
}
