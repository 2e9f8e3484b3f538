/*
 * Receives the St from StDataFetcher on the thread that created the handler and stores it in
 * PayInfo, or null on failure. It then requests the cache config every time, and starts the
 * real-name check with CheckRealAuthListener only when LsfConfig requires it and the check has not
 * yet passed.
 */
package com.lenovo.pay.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.service.message.parameter.PayInfo;

@SuppressLint("HandlerLeak")
final class StartTaskHandler extends Handler {
	final PayInitializer owner;

	StartTaskHandler(PayInitializer accountService) {
		owner = accountService;
	}

	public final void handleMessage(Message message) {
		Log.e("StartTask",
				new StringBuilder().append(System.currentTimeMillis())
						.toString());
		// The key must match the "name" key that StDataFetcher puts into the bundle.
		String stSession = message.getData().getString("name");

		if (stSession == null) {
			LogUtil.e("StartTask", "getLenovoSt failed");
			PayInfo.getInstance().setSt(null);
		} else {
			LogUtil.e("StartTask", "getLenovoSt success");
			PayInfo.getInstance().setSt(stSession);
		}

		// Runs before the real-name check and whether or not the St fetch succeeded, so the cache
		// request can go out with a null St.
		owner.requestCacheConfig();
		Log.i("realauth",
				"doCheckRealAuth IsChecked:" + LsfConfig.getInstance().isRealAuthChecked());
		Log.i("realauth", "doCheckRealAuth getForceRealAuth:"
				+ LsfConfig.getInstance().getForceRealAuth());
		CheckRealAuthListener checker = new CheckRealAuthListener(owner,
				owner.activity, stSession);
		// The real-name check runs only when getForceRealAuth is true and markRealAuthChecked has not yet
		// been called. If the fetch failed, a null St is passed on.
		if (LsfConfig.getInstance().getForceRealAuth()
				&& !LsfConfig.getInstance().isRealAuthChecked()) {
			LenovoIDApi.doCheckRealAuth(owner.activity, stSession,
					"cashier.lenovomm.com", checker);
		}
	}
}
