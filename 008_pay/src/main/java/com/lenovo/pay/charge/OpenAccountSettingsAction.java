/*
 * Confirm listener of the no-account dialog. It starts the account app's user settings activity by
 * its explicit class name.
 */
package com.lenovo.pay.charge;

import android.content.Intent;

import com.lenovo.pay.core.listener.DismissClickListener;

final class OpenAccountSettingsAction extends DismissClickListener {
	final ChargeController controller;
	
	OpenAccountSettingsAction(ChargeController chargeController) {
		controller = chargeController;
	}
	
	@Override
	public final void onConfirm() {
		// Any failure to start that activity, such as the activity being absent, is printed, and
		// the pay flow takes no further step.
		try {
			Intent intent = new Intent();
			intent.setClassName("com.lenovo.lsf", "com.lenovo.lsf.account.PsUserSettingActivity");
			controller.payContext.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
