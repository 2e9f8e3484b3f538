/*
 * Shows the outcome of real-name registration. On success it reads the third dash-separated field
 * of the result: "1" shows the adult toast and marks the check done, and "0" shows the minor
 * toast. On failure it shows a toast only when the result is "FAIL_ERROR".
 */
package com.lenovo.pay.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.pay.api.PAuthResult;
import com.lenovo.pay.mobile.update.LsfConfig;

final class RegistRealAuthListener implements PAuthResult {

	final Context context;

	RegistRealAuthListener(Context context) {
		this.context = context;
	}

	@Override
	public void onFinished(boolean success, String result) {
		if (success) {
			Log.i("realauth", "3");
			// Needs at least three dash-separated fields, for example "11-x-1" gives aa[0] = "11"
			// and aa[2] = "1".
			String aa[] = result.split("-");
			Log.i("realauth", "doRegistRealAuth a:["
					+ aa[0] + "," + aa[1] + "," + aa[2] + "]");
			if ("11".equals(aa[0])) {
			}
			if ("12".equals(aa[0])) {
			}
			if ("1".equals(aa[2])) {
				// 认证成功，已成年
				Toast.makeText(context, "实名认证成功，已成年,请继续游戏",
						Toast.LENGTH_SHORT).show();
				// Only the adult result marks real-name auth as checked, which stops StartTaskHandler from
				// checking again.
				LsfConfig.getInstance().markRealAuthChecked();
			} else if ("0".equals(aa[2])) {
				// 认证成功，未成年
				Toast.makeText(context, "实名认证成功，未成年,请注意防沉迷",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Failure results other than "FAIL_ERROR" are only logged with the marker "4".
			Log.i("realauth", "4");
			// 认证不成功，原因见result
			if ("FAIL_ERROR".equals(result)) {
				Toast.makeText(context, "实名认证失败:系统异常，请重试！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

}
