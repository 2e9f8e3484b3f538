/*
 * Every method forwards to android.util.Log at info level, except the ones named debug, verbose or
 * error. The alias names only delegate to log.
 */
package com.lenovo.pay.mobile.util;

import android.util.Log;

/** The SDK's log, under one tag; a call with two texts uses the first as its own tag. */
public final class Logger {
	/**
	 * Package-private, so only this package shares the tag.
	 */
	static final String TAG = "LenovoPay";

	private Logger() {
	}

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void printTagged(String tag, String msg) {
		log(tag, msg);
	}

	public static void print(String msg) {
		log(msg);
	}

	public static void info(String msg) {
		log(msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
