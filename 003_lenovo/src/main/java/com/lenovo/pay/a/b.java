package com.lenovo.pay.a;

import android.util.Log;

/** The cashier's action tracking: each action and its value are written to the log. */
public class b {
	public static void a(String action, Object value) {
		Log.d("analytics", action + " " + value);
	}
}
