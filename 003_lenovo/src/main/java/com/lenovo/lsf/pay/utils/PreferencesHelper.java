/*
 * Adds the Context to the pay SDK's settings store so that callers such as StringUtil.getUnit can
 * fall back to string resources when a setting is missing.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;

/** The cashier's saved settings: the pay SDK's PreferencesHelper, which also keeps its context. */
public class PreferencesHelper extends com.lenovo.pay.mobile.utils.PreferencesHelper {
	final Context context;

	public PreferencesHelper(Context context) {
		super(context);
		this.context = context;
	}
}
