/*
 * Wraps one private SharedPreferences file. Every value except booleans is stored as a string.
 * Each write commits synchronously before returning.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/** One SharedPreferences file of the cashier: the default file, "pay_tmpkeyfile" or "pay_feefile". */
public class PayPreferences {
	private final SharedPreferences prefs;

	public PayPreferences(Context ctx) {
		// The file name used when none is given is "pay_default".
		this(ctx, "pay_default");
	}

	public PayPreferences(Context ctx, String name) {
		// Android hands every caller the same SharedPreferences object for a given name, so writes
		// through one PayPreferences are seen by any other over the same file.
		prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public String getValue(String key, String def) {
		return getString(key, def);
	}

	public String getConfig(String key, String def) {
		return getString(key, def);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putString(String key, String value) {
		// commit writes to disk on the calling thread, and each put is its own commit.
		prefs.edit().putString(key, value).commit();
	}

	public void putValue(String key, String value) {
		putString(key, value);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		// Stored as text, so getString("n", d) reads 5 back as "5".
		putString(key, String.valueOf(value));
	}

	/**
	 * All entries go into one commit. String.valueOf turns null keys or values into "null".
	 */
	public void putAll(Map map) {
		SharedPreferences.Editor edit = prefs.edit();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			edit.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		edit.commit();
	}

	public void clear() {
		// Empties the whole file, not only keys this class wrote.
		prefs.edit().clear().commit();
	}
}
