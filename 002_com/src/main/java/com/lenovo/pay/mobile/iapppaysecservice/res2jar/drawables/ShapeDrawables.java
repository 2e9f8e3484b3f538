/*
 * Factories for flat rectangular GradientDrawable backgrounds. Each call returns a new object, so
 * a caller may change one without affecting others. Methods that take a Context set the corner
 * radius from a dp value converted to pixels; the context-free ones keep square corners.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;

public final class ShapeDrawables {
	
	public static Drawable createOrangeBackground(Context context) {
		GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is given in dp and converted with DeviceUtil.dpToPx. Stroke widths are
        // plain pixels.
        bg.setCornerRadius(DeviceUtil.dpToPx(context, 5));
        bg.setColor(Color.parseColor("#f29a05"));
        bg.setStroke(1, Color.parseColor("#e7a91a"));
        
        return bg;
	}
	
	public static Drawable createBlueOutlineBackground(Context context) {
		GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // Zero dp gives square corners; the 4 px stroke is the widest outline in this class.
        bg.setCornerRadius(DeviceUtil.dpToPx(context, 0));
        bg.setColor(Color.parseColor("#f8f8f8"));
        bg.setStroke(4, Color.parseColor("#2b9ae2"));
        
        return bg;
	}
	
	public static Drawable createWhiteRoundedBackground(Context context) {
		GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(DeviceUtil.dpToPx(context, 5));
        bg.setColor(Color.parseColor("#ffffff"));
        bg.setStroke(1, Color.parseColor("#b0b0b0"));
        
        return bg;
	}
	
	/**
	 * Same fill and outline as createWhiteRoundedBackground, but no radius is set, so the corners
	 * stay square.
	 */
	public static Drawable createWhiteBorderBackground() {
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setColor(Color.parseColor("#ffffff"));
		bg.setStroke(1, Color.parseColor("#b0b0b0"));
        
        return bg;
	}
	
	/**
	 * Same white fill as createWhiteBorderBackground, with a different outline colour.
	 */
	public static Drawable createGrayBorderBackground() {
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		bg.setColor(Color.parseColor("#ffffff"));
		bg.setStroke(1, Color.parseColor("#cacaca"));
        
        return bg;
	}
	
	public static Drawable createTransparentBackground() {
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		// Color.parseColor reads eight hex digits as ARGB, so the leading 00 alpha makes the fill
		// invisible; no stroke is set.
		bg.setColor(Color.parseColor("#00000000"));
        
        return bg;
	}
	
	public static Drawable createLightGrayBackground(Context context) {
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(DeviceUtil.dpToPx(context, 0));
		bg.setColor(Color.parseColor("#f8f8f8"));
        
        return bg;
	}
}
