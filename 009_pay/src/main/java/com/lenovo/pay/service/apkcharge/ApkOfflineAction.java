/*
 * Cancel listener for the offline-account dialog; onClick does nothing and never reads the stored
 * manager.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.listener.DialogClickListener;

final class ApkOfflineAction extends DialogClickListener {

	final ApkChargeManager manager;

	ApkOfflineAction(ApkChargeManager apkChargeManager) {
		manager = apkChargeManager;
	}

	@Override
	public final void onClick() {
	}
}
