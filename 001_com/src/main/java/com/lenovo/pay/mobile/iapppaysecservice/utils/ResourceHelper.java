package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** Looks the SDK's resources up by name (the res2jar ResourceHelper does the strings). */
public class ResourceHelper {
	public static int getIdentifier(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getId(Context ctx, String name) {
		return getIdentifier(ctx, name, "id");
	}

	public static int getLayout(Context ctx, String name) {
		return getIdentifier(ctx, name, "layout");
	}

	public static int getLayoutId(Context ctx, String name) {
		return getLayout(ctx, name);
	}

	public static int getDrawable(Context ctx, String name) {
		return getIdentifier(ctx, name, "drawable");
	}

	public static int getColor(Context ctx, String name) {
		return ctx.getResources().getColor(getIdentifier(ctx, name, "color"));
	}
}
