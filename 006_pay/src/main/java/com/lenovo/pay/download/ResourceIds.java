/*
 * Looks up resource ids by name and type in the context's own package at run time, so code can
 * reach layouts, strings, styles, colors and animations without compile-time references. Each
 * public getter returns -1 for a null context or name and otherwise passes its fixed type name to
 * getResourceId.
 */
package com.lenovo.pay.download;

import android.content.Context;

public final class ResourceIds {
	/**
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @return resourceId
	 */
	private static int getResourceId(Context context, String type, String name) {
		if (context == null || type == null)
			return -1;
		// getIdentifier returns 0 when no resource matches. Callers therefore see 0 for an unknown
		// name and -1 only for null input.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public static int getId(Context context, String idName) {
		if (context == null || idName == null)
			return -1;
		return getResourceId(context, "id", idName);
	}

	/**
	 * 根据String资源名称获取ResouceId
	 * 
	 * @param context
	 * @param strName
	 * @return resouceId
	 */
	public static int getStringId(Context context, String strName) {
		if (context == null || strName == null)
			return -1;
		return getResourceId(context, "string", strName);
	}
	
	public static int getLayoutId(Context context, String idName) {
		if (context == null || idName == null)
			return -1;
		return getResourceId(context, "layout", idName);
	}
	
	public static int getStyleId(Context context, String idName) {
		if (context == null || idName == null)
			return -1;
		return getResourceId(context, "style", idName);
	}
	
	public static int getColorId(Context context, String idName) {
		if (context == null || idName == null)
			return -1;
		return getResourceId(context, "color", idName);
	}
	
	public static int getAnimId(Context context, String idName) {
		if (context == null || idName == null)
			return -1;
		return getResourceId(context, "anim", idName);
	}
}
