package com.lenovo.lsf.pay.utils;

import android.content.Context;

/** The cashier's saved settings: the pay SDK's PreferencesHelper under the name the cashier uses. */
public class PreferencesHelper extends com.lenovo.pay.mobile.utils.PreferencesHelper {
	public PreferencesHelper(Context context) {
		super(context);
	}
}
