/*
 * Static wrappers over the analytics SDK's AnalyticsTracker singleton. The trackEvent overloads
 * pass their arguments through, using value 0 when none is given. The recharge and back helpers
 * file under the lenovoid_charge category and pass their fields as a ParamMap.
 */
package com.lenovo.lsf.pay.analytics;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

/** The cashier's events, handed to the analytics SDK's tracker as 004's AnalyticsTrackerEx does. */
public class AnalyticsDataHelper {
	private static final String CATEGORY = "lenovoid_charge";

	public static void initAnalyticsTracker(Context context) {
		AnalyticsTracker.getInstance().initialize(context, "Cashier");
	}

	public static void trackEvent(String category, String action) {
		AnalyticsTracker.getInstance().trackEvent(category, action, null, 0);
	}

	public static void trackEvent(String category, String action, String label) {
		AnalyticsTracker.getInstance().trackEvent(category, action, label, 0);
	}

	public static void trackEvent(String category, String action, String label, int value, ParamMap params) {
		AnalyticsTracker.getInstance().trackEvent(category, action, label, value, params);
	}

	public static void dataStatistics_recharge(String action, String resultcode, String channel, String transId,
			String errorCode, String appId) {
		// Each argument becomes one extra under the key beside it, and a null becomes "".
		AnalyticsTracker.getInstance().trackEvent(CATEGORY, action, null, 0, params("resultcode", resultcode,
				"cardtype", channel, "transid", transId, "errorCode", errorCode, "appid", appId));
	}

	public static void dataStatistics_back(String action, String appId) {
		AnalyticsTracker.getInstance().trackEvent(CATEGORY, action, null, 0, params("appid", appId));
	}

	public static void trackEventChannelFail(String category, String action, String transId, String code,
			String message) {
		AnalyticsTracker.getInstance().trackEvent(category, action, null, 0,
				params("transid", transId, "errorCode", code, "errorMsg", message));
	}

	/**
	 * Takes keys and values in turns, so the count must be even: an odd count makes
	 * keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException. For ("appid", null) the map gets
	 * appid = "".
	 */
	private static ParamMap params(String... keysAndValues) {
		ParamMap params = new ParamMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.putExtra(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
		}
		return params;
	}
}
