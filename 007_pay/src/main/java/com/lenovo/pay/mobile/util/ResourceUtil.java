/*
 * Every getter resolves through the three-argument getResId, which asks the context's Resources
 * for the name in the context's own package. The other methods only fix the type or add alias
 * names. Callers must pass a context of the host app, because the package name comes from it.
 */
package com.lenovo.pay.mobile.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host's package, so the SDK ships without an R class.
 * Each method returns 0 when no resource of that type has the name.
 */
public final class ResourceUtil {
	private ResourceUtil() {
	}

	public static int getResId(Context context, String name, String type) {
		// getIdentifier looks the name up at run time each call, so a caller that needs an id
		// repeatedly can keep it.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The id of a view. */
	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name);
	}

	/** The id of a string. */
	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	/**
	 * Returns the string's id, not its text; callers pass it to methods that take a resource id,
	 * such as setText(int).
	 */
	public static int getString(Context context, String name) {
		return getStringId(context, name);
	}

	/**
	 * This two-argument overload looks up strings only, unlike the three-argument one, which takes
	 * any type.
	 */
	public static int getResId(Context context, String name) {
		return getStringId(context, name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getLayout(Context context, String name) {
		return getLayoutId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getResId(context, name, "color");
	}

	public static int getArrayId(Context context, String name) {
		return getResId(context, name, "array");
	}

	public static int getStringArrayId(Context context, String name) {
		return getArrayId(context, name);
	}

	public static int getAnimId(Context context, String name) {
		return getResId(context, name, "anim");
	}
}
