package com.iapppay;

import android.app.Activity;

/**
 * Stand-in for the iapppay SDK's initialiser (not rebuilt): it records the app and channel that
 * the SDK was initialised with.
 */
public class a_2 {
	public static String appId;
	public static String acid;

	public static void a(Activity activity, String appId, String acid) {
		a_2.appId = appId;
		a_2.acid = acid;
	}
}
