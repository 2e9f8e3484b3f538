/*
 * Strings go to ResourceHelper, while view ids are looked up in the package of the context kept by
 * init.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;

/** The dialogs' strings and view ids by name, in the context given to init. */
public class ResourceManager {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
		ResourceHelper.getInstance(ctx);
	}

	public static String getString(String name, Object... args) {
		return ResourceHelper.getString(name, args);
	}

	public static int getId(String name) {
		// init must run first, since context is null until then; an unknown name gives 0 from
		// getIdentifier.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
