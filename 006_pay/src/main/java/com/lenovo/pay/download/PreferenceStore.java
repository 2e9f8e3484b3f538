/*
 * Wraps the private "pay_default" shared preferences with one editor that every write reuses and
 * commits synchronously.
 */
package com.lenovo.pay.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PreferenceStore {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Leaves both fields null, so put and get calls work only on instances made with the Context
	 * constructor.
	 */
	public PreferenceStore() {
	}

	public PreferenceStore(Context context) {
		this.preferences = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 以未加密方式存储指定的键值对
	 * 
	 * @param key
	 * @param value
	 */
	public final void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 批量存储
	 * 
	 * @param kvs
	 */
	public final void putAll(Map kvs) {
		// Keys and values are cast to String, so any other type throws ClassCastException. All
		// entries are committed together once, at the end.
		for (Object obj : kvs.entrySet()) {
			Map.Entry entry = (Map.Entry) obj;
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			editor.putString(key, value);
		}
		editor.commit();
	}

	public final String getString(String key, String value) {
		return this.preferences.getString(key, value);
	}

}
