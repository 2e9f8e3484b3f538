/*
 * Thin reader over a PreferenceStore built once per instance from the given context.
 */
package com.lenovo.pay.device;

import android.content.Context;

import com.lenovo.pay.download.PreferenceStore;

/**
 * Reads the values of the server's config list (such as "yingyongdou_rate") that ConfigLoader
 * saved in the SDK's preferences.
 */
public final class ResourceHelper {
	private final PreferenceStore store;

	public ResourceHelper(Context context) {
		store = new PreferenceStore(context);
	}

	/**
	 * Returns the stored value for key; defaultValue is passed through for the store to use.
	 */
	public final String getValue(String key, String defaultValue) {
		return store.getString(key, defaultValue);
	}
}
