/*
 * Five one-line forwards to the pay SDK's lookups. Each turns a resource name into its integer id
 * for the given context, and the method name picks the resource type.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;

/** The cashier's short names for the pay SDK's resource lookups by name (com.lenovo.pay.mobile.utils.ResourceProxy). */
public class ResourceProxy {

	public static int string(Context context, String name) {
		// DialogUtil treats only a positive result as a found resource.
		return com.lenovo.pay.mobile.utils.ResourceProxy.getString(context, name);
	}

	public static int id(Context context, String name) {
		return com.lenovo.pay.mobile.utils.ResourceProxy.getId(context, name);
	}

	public static int layout(Context context, String name) {
		return com.lenovo.pay.mobile.utils.ResourceProxy.getLayout(context, name);
	}

	public static int drawable(Context context, String name) {
		return com.lenovo.pay.mobile.utils.ResourceProxy.getDrawable(context, name);
	}

	public static int getArray(Context context, String name) {
		return com.lenovo.pay.mobile.utils.ResourceProxy.getArray(context, name);
	}
}
