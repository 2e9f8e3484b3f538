package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The cashier's saved settings (service info, unit names, versions, dates shown). */
public class PreferencesHelper {
	private SharedPreferences preferences;

	public PreferencesHelper(Context context) {
		preferences = context.getSharedPreferences("lenovo_lsf_pay", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
