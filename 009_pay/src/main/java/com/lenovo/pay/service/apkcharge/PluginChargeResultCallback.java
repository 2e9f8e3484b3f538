/*
 * Handles the encryption-key reply requested by showPluginPayTip. On result code 0 it stores the
 * key, runs chargeViaPlugin and acts on its result; any other result code does nothing.
 */
package com.lenovo.pay.service.apkcharge;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.response.EncryptKeyResponse;

final class PluginChargeResultCallback implements ICallBack {

	final ApkChargeManager manager;

	PluginChargeResultCallback(ApkChargeManager apkChargeManager) {
		manager = apkChargeManager;
	}

	public final void onCallBack(Object obj) {
		EncryptKeyResponse c1 = (EncryptKeyResponse) obj;
		if (c1.getResultCode() == 0) {
			manager.encryptKey = c1.getEncryptKey();
			int i = manager.chargeViaPlugin();
			// Code 2 means starting the plugin charge activity threw. A low-version dialog offers
			// PluginLowVersionAction, and any exception while building it is discarded before the
			// method returns.
			if (i == 2) {
				UpdateDialog updatedialog;
				String s;
				PluginLowVersionAction pluginlowversionaction;
				try {
					s = manager.host.activity
							.getResources()
							.getString(
									ResourceProxy
											.getString(
													manager.host.activity,
													"com_lenovo_pay_plugin_lowversion_text"));
					updatedialog = new UpdateDialog(manager.host.activity);
					pluginlowversionaction = new PluginLowVersionAction(this);
					updatedialog.setMessage(s).setHowToDownload(false).create()
							.setOnConfirmListener(pluginlowversionaction).show();
				} catch (Exception exception) {
				} finally {
					return;
				}
			} else if (i == 1) {
				manager.host.pay(true);
			}
		}
	}
}
