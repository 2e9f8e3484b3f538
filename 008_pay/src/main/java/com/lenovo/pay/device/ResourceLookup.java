/*
 * Static resource-id lookups by name. Most forward to ResourceIds, some duplicate others under a
 * second name, and raw ids are resolved here directly.
 */
package com.lenovo.pay.device;

import android.content.Context;

import com.lenovo.pay.download.ResourceIds;

/**
 * Resource ids looked up by name, handed on to ResourceIds; getString and getAnim are the short
 * names of getStringId and getAnimId.
 */
public final class ResourceLookup {
	public static int getId(Context context, String name) {
		return ResourceIds.getId(context, name);
	}

	public static int getString(Context context, String name) {
		return ResourceIds.getStringId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return ResourceIds.getStringId(context, name);
	}

	public static int getLayout(Context context, String name) {
		return ResourceIds.getLayoutId(context, name);
	}

	public static int getStyle(Context context, String name) {
		return ResourceIds.getStyleId(context, name);
	}

	public static int getColor(Context context, String name) {
		return ResourceIds.getColorId(context, name);
	}

	public static int getAnim(Context context, String name) {
		return ResourceIds.getAnimId(context, name);
	}

	public static int getAnimId(Context context, String name) {
		return ResourceIds.getAnimId(context, name);
	}

	/**
	 * Searches the raw resources of the app's own package for this name; getIdentifier returns 0
	 * when none exists. LenovoPayUtils uses this to find its bundled APKs.
	 */
	public static int getRawId(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}
}
