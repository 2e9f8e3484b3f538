/*
 * Converts density-independent pixels to whole screen pixels by the context's display density;
 * every method here funnels into dip2px.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** dp to pixels by the screen density; the parts call it under several names. */
public class DensityUtil {
	public static int dip2px(float dp, Context context) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 is
		// 15.0, giving 15, and 3 dp at 1.5 is 4.5 + 0.5, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(float dp, Context context) {
		return dip2px(dp, context);
	}

	public static int dipToPx(float dp, Context context) {
		return dip2px(dp, context);
	}

	public static int dpToPx(float dp, Context context) {
		return dip2px(dp, context);
	}

	public static int dp(float dp, Context context) {
		return dip2px(dp, context);
	}

	public static int toPx(float dp, Context context) {
		return dip2px(dp, context);
	}
}
