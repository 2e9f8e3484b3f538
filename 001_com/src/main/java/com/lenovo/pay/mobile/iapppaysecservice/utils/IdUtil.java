/*
 * Resolves view ids through the shared application context, and strings through the res2jar
 * helper, so callers need no Context.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import com.lenovo.plat.MyApplication;

/** View ids by name, in the context that SDKApi.init stored, and the SDK's strings by name. */
public class IdUtil {
	public static int getId(String name) {
		// Gives 0 when no id of that name exists.
		return ResourceHelper.getId(MyApplication.getInstance().getContext(), name);
	}

	public static String getString(String name) {
		return com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getString(name);
	}
}
