/*
 * Builds the backgrounds for the secure keypad: a translucent mask, plus rounded top-to-bottom
 * gradients for digit and function keys. Each key gradient is wrapped in a StateListDrawable that
 * switches to a common highlight gradient. Every call builds new objects, so SecureKeyboard.show()
 * gives each key its own drawable.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanmevia.sdk.activity.utils.ToolUtils;

public final class KeyboardDrawables {
    /**
     * #55000000 is ARGB: alpha 0x55 (85 of 255, about a third opaque) over black. SecureKeyboard
     * uses it both behind the keypad and as the popup window background.
     */
    static ColorDrawable maskBackground() {
        return new ColorDrawable(Color.parseColor("#55000000"));
    }

    private static Drawable highlightBackground(Context context) {
        int colors[] = {
                Color.parseColor("#5cace5"), Color.parseColor("#2881bc"), Color.parseColor("#1473b1")
        };
        GradientDrawable gradientdrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientdrawable.setShape(0);
        gradientdrawable.setCornerRadius(ToolUtils.dpToPx(context, 5));
        return gradientdrawable;
    }

    public static StateListDrawable digitKeyBackground(Context context) {
        int colors[] = {
                Color.parseColor("#e4edf4"), Color.parseColor("#c1cad7")
        };
        GradientDrawable gradientdrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientdrawable.setShape(0);
        gradientdrawable.setCornerRadius(ToolUtils.dpToPx(context, 5));
        return buildStateList(gradientdrawable, highlightBackground(context));
    }

    public static StateListDrawable functionKeyBackground(Context context) {
        int colors[] = {
                Color.parseColor("#b5c6d6"), Color.parseColor("#7b929d"), Color.parseColor("#95a8b6")
        };
        GradientDrawable gradientdrawable = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientdrawable.setShape(0);
        gradientdrawable.setCornerRadius(ToolUtils.dpToPx(context, 5));
        return buildStateList(gradientdrawable, highlightBackground(context));
    }

    /**
     * StateListDrawable uses the first entry whose state set matches the view, so the four
     * highlight entries must stay ahead of the normal ones. The final empty set matches every
     * state and acts as the fallback. All four highlight entries share the one highlight instance
     * passed in.
     */
    private static StateListDrawable buildStateList(Drawable normal, Drawable highlight) {
        StateListDrawable statelistdrawable = new StateListDrawable();
        statelistdrawable.addState(new int[] {
                0x101009e, 0x101009c
        }, highlight);
        statelistdrawable.addState(new int[] {
                0x10100a7, 0x101009e
        }, highlight);
        statelistdrawable.addState(new int[] {
                0x101009c
        }, highlight);
        statelistdrawable.addState(new int[] {
                0x10100a7
        }, highlight);
        statelistdrawable.addState(new int[] {
                0x101009e
        }, normal);
        statelistdrawable.addState(new int[0], normal);
        return statelistdrawable;
    }
}
