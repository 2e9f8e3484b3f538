/*
 * A thin facade over PreferenceStore. Each helper makes its own store for the given context, every
 * read and write goes straight through, and putMap writes a whole map in one call.
 */
package com.lenovo.pay.mobile.utils;

import java.util.Map;

import android.content.Context;

import com.lenovo.pay.download.PreferenceStore;

/**
 * The SDK's saved settings (config versions, channel list, server config), kept in the
 * PreferenceStore.
 */
public class PreferencesHelper {
	private final PreferenceStore store;

	public PreferencesHelper(Context context) {
		store = new PreferenceStore(context);
	}

	public String getString(String key, String defValue) {
		return store.getString(key, defValue);
	}

	public void put(String key, String value) {
		store.putString(key, value);
	}

	public void putMap(Map map) {
		store.putAll(map);
	}
}
