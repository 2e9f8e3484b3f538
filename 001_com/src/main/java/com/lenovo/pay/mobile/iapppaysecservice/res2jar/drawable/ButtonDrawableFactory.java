/*
 * Builds a StateListDrawable from two rounded GradientDrawables, one per state, each with a 4 dip
 * corner converted to pixels for the screen density.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

/** The SDK's button background drawn in code: orange, darker when pressed, rounded. */
public class ButtonDrawableFactory {
	public static Drawable createButtonBackground(Context context) {
		StateListDrawable states = new StateListDrawable();
		// Pressed goes first because the list uses the first matching state, and the empty state
		// set added next matches everything.
		states.addState(new int[] { android.R.attr.state_pressed }, shape(context, Color.rgb(0xcc, 0x52, 0x00)));
		states.addState(new int[0], shape(context, Color.rgb(0xff, 0x66, 0x00)));
		return states;
	}

	private static Drawable shape(Context context, int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(DensityUtil.dip2px(4, context));
		return d;
	}
}
