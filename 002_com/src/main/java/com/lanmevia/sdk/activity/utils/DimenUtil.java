/*
 * Takes the shorter screen side in dp, scales the value by that side over 360 with the factor
 * capped at 1, then truncates. A 288 dp side turns 100 into 80, while wider screens keep 100.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Scales a size laid out for a 360dp wide screen to this screen's shorter side, in dp. */
public final class DimenUtil {

    public static int toDimension(float value, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float shortSide = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return (int) (value * Math.min(1f, shortSide / 360f));
    }
}
