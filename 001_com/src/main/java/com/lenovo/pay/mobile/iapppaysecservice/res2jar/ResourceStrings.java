/*
 * Forwards to ResourceHelper's static lookups; init only calls ResourceHelper.getInstance for the
 * context before those lookups are used.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

/** The SDK's strings by name, as ResourceHelper reads them (the name the card screens use). */
public class ResourceStrings {
	public static void init(Context context) {
		ResourceHelper.getInstance(context);
	}

	public static String getString(String name, Object... args) {
		return ResourceHelper.getString(name, args);
	}

	public static String[] getStringArray(String name) {
		return ResourceHelper.getStringArray(name);
	}
}
