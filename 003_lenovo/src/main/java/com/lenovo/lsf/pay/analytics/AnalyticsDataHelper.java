package com.lenovo.lsf.pay.analytics;

import android.content.Context;

import com.lenovo.lsf.pay.utils.LogUtil;

/** The cashier's event tracking: each event is written to the log under the tag "analytics". */
public class AnalyticsDataHelper {
	private static final String TAG = "analytics";

	public static void initAnalyticsTracker(Context context) {
		LogUtil.d(TAG, "init " + context.getPackageName());
	}

	public static void trackEvent(String category, String action) {
		LogUtil.d(TAG, category + " " + action);
	}

	public static void trackEvent(String category, String action, String label) {
		LogUtil.d(TAG, category + " " + action + " " + label);
	}

	public static void trackEvent(String category, String action, String label, int value, String extra) {
		LogUtil.d(TAG, category + " " + action + " " + label + " " + value + " " + extra);
	}

	public static void dataStatistics_recharge(String event, String result, String channel, String transId,
			String reason, String appId) {
		LogUtil.d(TAG, event + " result=" + result + " channel=" + channel + " transId=" + transId + " reason="
				+ reason + " appId=" + appId);
	}

	public static void dataStatistics_back(String event, String appId) {
		LogUtil.d(TAG, event + " appId=" + appId);
	}

	public static void trackEventChannelFail(String category, String action, String transId, String code,
			String msg) {
		LogUtil.d(TAG, category + " " + action + " transId=" + transId + " code=" + code + " msg=" + msg);
	}
}
