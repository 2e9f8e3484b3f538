/*
 * Handles the plugin-update reply for ApkChargeManager. After closing the progress dialog, it
 * copies the version code, timestamp, download URL and force flag onto the manager, or resets
 * them, and then asks the manager to check the plugin state. Because both branches lead to
 * checkPluginState, that call sees either the server's values or 0, 0, empty text and false.
 */
package com.lenovo.pay.service.apkcharge;

import android.app.Activity;

import com.lenovo.pay.service.DialogServiceListener;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.SdkUpdateResponse;

final class PluginUpdateResponseHandler extends DialogServiceListener {

	final ApkChargeManager manager;

	PluginUpdateResponseHandler(ApkChargeManager apkChargeManager, Activity a1, int i) {
		super(a1, i);
		manager = apkChargeManager;
	}

	public final void onPostExeute(BaseResponse baseresponse) {
		try {
			finishProgressDialog();

			// On failure, the fields are reset to zero or empty so checkPluginState still runs.
			// The cached response is left untouched.
			if (baseresponse.getResultCode() == 0) {
				final SdkUpdateResponse response = (SdkUpdateResponse) baseresponse;
				// Cached so later loadPluginInfo calls skip the request.
				ServiceManager.setSdkUpdateResponse(response);
				manager.apkVersionCode = response.getApkVersionCode();
				manager.apkTimestamp = response.getApkTimestamp();
				manager.downloadUrl = response.getDownloadUrl();
				manager.forceUpdate = response.isForceUpdate();
			} else {
				manager.apkVersionCode = 0;
				manager.apkTimestamp = 0;
				manager.downloadUrl = "";
				manager.forceUpdate = false;
			}

			manager.checkPluginState();
		} catch (Exception e) {
			// Any exception, such as a failed cast, skips checkPluginState.
			e.printStackTrace();
		}
	}
}
