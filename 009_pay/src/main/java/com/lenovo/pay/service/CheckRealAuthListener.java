/*
 * Handles the result of the real-name check started by StartTaskHandler. A "1" in the second
 * dash-separated field shows a toast and marks the check done in LsfConfig. A "0" or a failed
 * check starts real-name registration with the same St, and RegistRealAuthListener handles that
 * result.
 */
package com.lenovo.pay.service;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.PAuthResult;
import com.lenovo.pay.mobile.update.LsfConfig;

final class CheckRealAuthListener implements PAuthResult {
	final PayInitializer service;
	final Activity activity;
	final String authSign;

	CheckRealAuthListener(PayInitializer service, Activity activity,
			String authSign) {
		this.service = service;
		this.activity = activity;
		this.authSign = authSign;
	}

	public void onFinished(boolean isSuccess, String result) {
		if (isSuccess) {
			// Needs at least two dash-separated fields, for example "a-1" gives aa[1] = "1"; a
			// second field other than "1" or "0" leads to no action.
			String aa[] = result.split("-");
			Log.i("realauth",
					"doCheckRealAuth a:[" + aa[0] + "," + aa[1] + "]");
			if ("1".equals(aa[1])) {
				Log.i("realauth", "1");
				// 已认证，成年
				Toast.makeText(activity, "已实名认证，已成年,请继续游戏",
						Toast.LENGTH_SHORT).show();
				LsfConfig.getInstance().markRealAuthChecked();
			} else if ("0".equals(aa[1])) {
				Log.i("realauth", "2");
				LenovoIDApi.doRegistRealAuth(activity, authSign,
						"cashier.lenovomm.com", true,
						new RegistRealAuthListener(activity));
			}
		} else {
			LenovoIDApi
					.doRegistRealAuth(activity, authSign,
							"cashier.lenovomm.com", true,
							new RegistRealAuthListener(activity));
		}
	}

}
