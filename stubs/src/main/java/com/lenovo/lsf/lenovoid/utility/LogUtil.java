package com.lenovo.lsf.lenovoid.utility;

import android.util.Log;

/**
 * Stand-in for the Lenovo ID sign-in SDK's log helper.
 */
public class LogUtil {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
