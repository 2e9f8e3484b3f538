package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** Converts density-independent pixels to screen pixels; the callers use four names for it. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dipToPx(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return dpToPx(dp, context);
    }
}
