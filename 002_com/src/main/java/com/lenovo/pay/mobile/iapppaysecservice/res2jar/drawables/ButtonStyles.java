/*
 * Builds StateListDrawable backgrounds that show one drawable while a view is pressed or focused
 * and another otherwise. buildStateList holds the state table. createDefaultButton feeds it two
 * rounded gradient rectangles drawn in code, and createConfirmButton feeds it two nine-patch
 * pictures from ResourceHelper. createColorStateList and createPaySprButton build the same table
 * order themselves, from plain colours or from the pay_spr pictures.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;

public final class ButtonStyles {

    /**
     * StateListDrawable uses the first entry whose states are all set on the view, so order
     * matters and the empty set, which matches anything, must come last. Example: a pressed,
     * enabled, unfocused button skips the first entry and matches the second, showing press. A
     * disabled, idle view matches only the empty set and shows norm. A disabled view that is
     * focused or pressed still matches the third or fourth entry and shows press.
     */
    public static StateListDrawable buildStateList(Drawable norm, Drawable press) {
        StateListDrawable bg = new StateListDrawable();

        bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, press);
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, press);
        bg.addState(new int[] { android.R.attr.state_focused }, press);
        bg.addState(new int[] { android.R.attr.state_pressed }, press);
        bg.addState(new int[] { android.R.attr.state_enabled }, norm);
        bg.addState(new int[] {}, norm);

        return bg;
    }


    /** The fee row's arrow: the "lpay_arrow_down" picture of the assets. */
    public static Drawable createArrowDrawable(Context context) {
        return com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper.getInstance(context).getDrawable("lpay_arrow_down");
    }

    public static StateListDrawable createDefaultButton(Context context) {
        // Both states share the 5 dp corner and 1 px outline, so only the three-stop top-to-bottom
        // fill changes when pressed.
        GradientDrawable normDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                Color.parseColor("#fef5e5"), Color.parseColor("#fbdaa2"), Color.parseColor("#f8b94f")
        });
        normDrawable.setShape(GradientDrawable.RECTANGLE);
        normDrawable.setCornerRadius(DeviceUtil.dpToPx(context, 5));
        normDrawable.setStroke(1, Color.parseColor("#d7b475"));

        GradientDrawable pressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                Color.parseColor("#f8e4bb"), Color.parseColor("#f0cf8d"), Color.parseColor("#e6bd6b")
        });
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setCornerRadius(DeviceUtil.dpToPx(context, 5));
        pressDrawable.setStroke(1, Color.parseColor("#d7b475"));

        return buildStateList(normDrawable, pressDrawable);
    }
    
    public static StateListDrawable createConfirmButton(Context context) {
    	// getNinePatchDrawable returns null when a picture can't be loaded, and that null goes
    	// into the state table as it is.
    	Drawable normDrawable = ResourceHelper.getInstance(context).getNinePatchDrawable("bt_confirm_bg_normal");
    	Drawable pressDrawable = ResourceHelper.getInstance(context).getNinePatchDrawable("bt_confirm_bg_pressed");
        return buildStateList(normDrawable, pressDrawable);
    }

    /**
     * Same entry order as buildStateList, with solid ColorDrawables made from the two ARGB ints.
     */
    public static StateListDrawable createColorStateList(int normColor, int pressColor) {
        ColorDrawable norm = new ColorDrawable(normColor);
        ColorDrawable press = new ColorDrawable(pressColor);

        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, press);
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, press);
        bg.addState(new int[] { android.R.attr.state_focused }, press);
        bg.addState(new int[] { android.R.attr.state_pressed }, press);
        bg.addState(new int[] { android.R.attr.state_enabled }, norm);
        bg.addState(new int[] {}, norm);

        return bg;
    }
    
    public static StateListDrawable createPaySprButton(Context context){
    	Drawable noclickdraw=null,normDrawable=null,pressDrawable=null;
    	StateListDrawable stator=new StateListDrawable();
    	normDrawable   = ResourceHelper.getInstance(context).getDrawable("pay_spr");
        pressDrawable = ResourceHelper.getInstance(context).getDrawable("pay_spr_on");
        // The focused entries use a separate drawable loaded from the same pay_spr_on picture as
        // the pressed one. Focus and press therefore look alike, while each entry holds its own
        // instance.
        noclickdraw = ResourceHelper.getInstance(context).getDrawable("pay_spr_on");
    	stator.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, noclickdraw);
        stator.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressDrawable);
        stator.addState(new int[] { android.R.attr.state_focused }, noclickdraw);
        stator.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
        stator.addState(new int[] { android.R.attr.state_enabled }, normDrawable);
        stator.addState(new int[] {}, normDrawable);
        return stator;
    }
}
