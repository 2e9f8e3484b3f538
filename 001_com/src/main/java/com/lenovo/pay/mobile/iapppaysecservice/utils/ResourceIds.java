package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** Layout and view ids by name. */
public class ResourceIds {
	public static int getLayoutId(Context ctx, String name) {
		return ResourceHelper.getLayout(ctx, name);
	}

	public static int getViewId(Context ctx, String name) {
		return ResourceHelper.getId(ctx, name);
	}
}
