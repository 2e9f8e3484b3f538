/*
 * init keeps the application context in a static field. onEvent joins the event name and values
 * with '|' into one info log line. Every other method only forwards to onEvent, so the names make
 * no difference to the output.
 */
package com.lenovo.pay.stats;

import android.content.Context;
import android.util.Log;

/**
 * The cashier's event statistics. Each event is a name and, for pay and recharge events, the
 * result ("1" success, "0" failure, null started), the channel or goods, the amount and the
 * server's code and message. Events are written to the log under the tag "LenovoPayStats".
 */
public final class Analytics {
	static final String TAG = "LenovoPayStats";
	static Context context;

	private Analytics() {
	}

	public static void init(Context ctx) {
		// The application context outlives activities, so the static field never holds an
		// activity.
		context = ctx.getApplicationContext();
	}

	public static void onEvent(String event, Object... values) {
		// For example, onEvent("pay", "1", 100) logs "pay|1|100".
		StringBuilder sb = new StringBuilder(event);
		// A null varargs array logs just the name, and null elements print as "null".
		if (values != null) {
			for (Object v : values) {
				sb.append('|').append(v);
			}
		}
		Log.i(TAG, sb.toString());
	}

	public static void trackEvent(String event, Object... values) {
		onEvent(event, values);
	}

	public static void logEvent(String event, Object... values) {
		onEvent(event, values);
	}

	public static void track(String event, Object... values) {
		onEvent(event, values);
	}

	public static void record(String event, Object... values) {
		onEvent(event, values);
	}

	public static void trackPay(String event, Object... values) {
		onEvent(event, values);
	}

	public static void onPayEvent(String event, Object... values) {
		onEvent(event, values);
	}

	public static void trackRecharge(String event, Object... values) {
		onEvent(event, values);
	}

	public static void trackError(String event, Object... values) {
		onEvent(event, values);
	}

	public static void reportEvent(String event, Object... values) {
		onEvent(event, values);
	}
}
