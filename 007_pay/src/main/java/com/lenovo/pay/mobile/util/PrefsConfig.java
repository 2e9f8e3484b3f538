/*
 * Wraps one private preferences file in which every value is stored as a string. getInt and
 * getBoolean parse those strings on read, so numbers and flags must be written as text.
 */
package com.lenovo.pay.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/** The downloaded configuration and channel list, kept in the SDK's shared preferences. */
public final class PrefsConfig {
	private final SharedPreferences prefs;

	public PrefsConfig(Context context) {
		prefs = context.getSharedPreferences("com_lenovo_pay_config", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/** A stored text read as a number, or -1. */
	public int getInt(String key) {
		try {
			// A missing key reads as the default "-1"; for example, "12" gives 12 and "abc" gives
			// -1.
			return Integer.parseInt(prefs.getString(key, "-1"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A stored text read as "true"/"false"; false when absent. */
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(prefs.getString(key, "false"));
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the call blocks until the file is saved.
		prefs.edit().putString(key, value).commit();
	}

	public void putAll(Map<String, String> values) {
		SharedPreferences.Editor editor = prefs.edit();
		Iterator<Map.Entry<String, String>> it = values.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> e = it.next();
			editor.putString(e.getKey(), e.getValue());
		}
		// One commit covers the whole map, so its entries are saved together.
		editor.commit();
	}
}
