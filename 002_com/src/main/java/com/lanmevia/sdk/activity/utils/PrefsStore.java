/*
 * Thin wrapper over the private SharedPreferences file fastpay; one Editor is created per instance
 * and reused, and every put commits synchronously before returning.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PrefsStore(Context context){
		prefs = context.getSharedPreferences("fastpay", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public final void put(String key, String value){
		editor.putString(key, value);
		editor.commit();
	}

	public final String getString(String key, String defaultValue){
		return prefs.getString(key, defaultValue);
	}
}
