/*
 * Wraps a context and passes each drawable lookup to ResourceHelper's instance for that context.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads the SDK's images (assets iapppay/<name>.png) through ResourceHelper. */
public class ResLoader {
	private final Context context;

	private ResLoader(Context context) {
		this.context = context;
	}

	public static ResLoader getInstance(Context context) {
		// Builds a new loader on every call; nothing is cached here.
		return new ResLoader(context);
	}

	public Drawable getDrawable(String name) {
		return ResourceHelper.getInstance(context).getDrawable(name);
	}
}
