/*
 * Builds the card page's backgrounds in code. Plain inputs use one white rounded box with a 2 px
 * coloured border. The picker arrow pairs two rounded squares through createStateDrawable and then
 * insets the result.
 */
package com.lanmevia.sdk.activity.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanmevia.sdk.activity.utils.ToolUtils;

/** Drawables of the card page made in code: focused inputs, pressed states, the picker arrow. */
public final class DrawableFactory {

	/** normal when idle; alternate while pressed, focused or selected. */
	public static Drawable createStateDrawable(Drawable normal, Drawable alternate) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, alternate);
		states.addState(new int[] { android.R.attr.state_focused }, alternate);
		states.addState(new int[] { android.R.attr.state_selected }, alternate);
		// StateListDrawable returns the first entry whose states match, and an empty state list
		// matches everything. This default must therefore stay last, or the alternate would never
		// show.
		states.addState(new int[] {}, normal);
		return states;
	}

	public static Drawable cardInputDrawable(Context context) {
		// Card and phone inputs share the same look: a 5 dp corner converted through
		// ToolUtils.dpToPx.
		return focusedInput(ToolUtils.dpToPx(context, 5));
	}

	public static Drawable phoneInputDrawable(Context context) {
		return focusedInput(ToolUtils.dpToPx(context, 5));
	}

	public static Drawable codeInputDrawable() {
		// The radius here is given as 5 pixels with no dp conversion, unlike the two inputs above.
		return focusedInput(5);
	}

	/**
	 * The small picker arrow: a solid blue square, darker with the pressed parent, kept 10 dp off
	 * its place's left edge, which the month and year words reach over.
	 */
	public static Drawable createIconBackground(Context context) {
		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.RECTANGLE);
		normal.setCornerRadius(ToolUtils.dpToPx(context, 3));
		normal.setColor(Color.parseColor("#2b9ae2"));
		GradientDrawable pressed = new GradientDrawable();
		pressed.setShape(GradientDrawable.RECTANGLE);
		pressed.setCornerRadius(ToolUtils.dpToPx(context, 3));
		pressed.setColor(Color.parseColor("#0f5f96"));
		int inset = ToolUtils.dpToPx(context, 6);
		// The insets are 10 dp on the left, 6 dp on top and bottom, and 0 on the right, so the
		// square is drawn shrunk within its bounds and pushed right.
		return new InsetDrawable(createStateDrawable(normal, pressed), ToolUtils.dpToPx(context, 10), inset, 0, inset);
	}

	public static Drawable createTransparentBackground() {
		return new ColorDrawable(Color.TRANSPARENT);
	}

	private static Drawable focusedInput(float radius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(radius);
		gd.setColor(Color.parseColor("#ffffff"));
		// The stroke width is 2 raw pixels, the same on every density.
		gd.setStroke(2, Color.parseColor("#f59c02"));
		return gd;
	}
}
