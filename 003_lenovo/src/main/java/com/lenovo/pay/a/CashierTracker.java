/*
 * Sends each action as one event in category cashier. The value becomes the label through
 * String.valueOf, a null value stays null, and the numeric value is always 0.
 */
package com.lenovo.pay.a;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

/** The cashier's action tracking, handed to the analytics SDK's tracker. */
public class CashierTracker {
	public static void trackAction(String action, Object value) {
		AnalyticsTracker.getInstance().trackEvent("cashier", action, value == null ? null : String.valueOf(value), 0);
	}
}
