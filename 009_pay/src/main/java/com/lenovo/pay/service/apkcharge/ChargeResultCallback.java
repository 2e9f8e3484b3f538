/*
 * Handles the encryption-key reply requested by startAccountCharge. On result code 0 it stores the
 * key on the manager, runs chargeViaApk and reacts to its code; any other result code does
 * nothing.
 */
package com.lenovo.pay.service.apkcharge;

import android.util.Log;

import com.lenovo.pay.mobile.activity.ICallBack;
import com.lenovo.pay.mobile.dialog.UpdateDialog;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.service.message.response.EncryptKeyResponse;

final class ChargeResultCallback implements ICallBack {

	final ApkChargeManager manager;

	ChargeResultCallback(ApkChargeManager apkChargeManager) {
		manager = apkChargeManager;
	}

	public final void onCallBack(Object obj) {
		EncryptKeyResponse c1 = (EncryptKeyResponse) obj;
		if (c1.getResultCode() == 0) {
			manager.encryptKey = c1.getEncryptKey();
			int i = manager.chargeViaApk();
			// Code 2 means starting the charge activity threw. A version-warning dialog then
			// offers OpenDownloadAction, and any failure while building it is only logged.
			if (i == 2) {
				Log.i("paysdk", "chargeViaApkJudgement=chargingResult == 2");
				OpenDownloadAction opendownloadaction;
				try {
					opendownloadaction = new OpenDownloadAction(this);
					new UpdateDialog(manager.host.activity)
							.setMessage(manager.host.activity.getResources().getString(
									ResourceProxy.getString(manager.host.activity,
											"com_lenovo_pay_idapk_wrong_version_text")))
							.setHowToDownload(false).create()
							.setOnConfirmListener(opendownloadaction).show();
				} catch (Exception e) {
					Log.i(
							"paysdk",
							(new StringBuilder())
									.append("chargeViaApkJudgement=chargingResult == 2 e=")
									.append(e.toString()).toString());
				}
			} else if (i == 1) {
				manager.host.pay(true);
			}
		}
	}
}
