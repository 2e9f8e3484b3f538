/*
 * Sends every message to android.util.Log under the single tag "iapppay". The many names are
 * aliases over the verbose, debug, info, warn and error levels. The three-argument forms put
 * "tag.method: " in front of the text instead of changing the Android tag.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/** The SDK's log, written to the Android log under one tag. */
public class Logger {
	private static final String TAG = "iapppay";

	public static void debug(String msg) {
		// String.valueOf makes a null message print as "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String tag, String method, String msg) {
		// The tag argument only becomes part of the text; the Android tag stays "iapppay".
		Log.d(TAG, tag + "." + method + ": " + msg);
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String method, String msg) {
		Log.i(TAG, tag + "." + method + ": " + msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void error(String tag, String method, String msg) {
		Log.e(TAG, tag + "." + method + ": " + msg);
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void log(String tag, String method, String msg) {
		debug(tag, method, msg);
	}

	public static void trace(String tag, String method, String msg) {
		Log.v(TAG, tag + "." + method + ": " + msg);
	}

	/**
	 * print logs at warn level, not debug.
	 */
	public static void print(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	/** Hides a secret in a log line: only its length shows. */
	public static String mask(String secret) {
		// For example, "abcd" becomes "***(4)", and null becomes "null".
		return secret == null ? "null" : "***(" + secret.length() + ")";
	}
}
