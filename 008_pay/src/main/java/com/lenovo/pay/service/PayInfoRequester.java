/*
 * Wraps a ConfigLoader built from the constructing activity and exposes a shared callback that
 * only logs refresh results.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.pay.api.ResultCallback;
import com.lenovo.pay.core.ConfigLoader;
import com.lenovo.pay.core.cashier.CashierCallback;
import com.lenovo.pay.device.Logger;

/**
 * Fetches the pay info (the app's config with its goods) again after the server said the goods
 * expired; the cashier then refreshes with it.
 */
public final class PayInfoRequester {
	/**
	 * One instance shared by all callers; it writes the result to the debug log and does nothing
	 * else.
	 */
	private static final CashierCallback refreshCallback = new CashierCallback() {
		public void onResult(Object result) {
			Logger.debug("pay info refreshed: " + result);
		}
	};
	private final ConfigLoader loader;

	public PayInfoRequester(Activity activity) {
		loader = new ConfigLoader(activity);
	}

	public static CashierCallback getRefreshCallback() {
		return refreshCallback;
	}

	/**
	 * The activity given here is passed to load and may differ from the one used at construction.
	 */
	public final void requestPayInfo(Activity activity, String appId, ResultCallback callback) {
		loader.load(activity, appId, callback);
	}
}
