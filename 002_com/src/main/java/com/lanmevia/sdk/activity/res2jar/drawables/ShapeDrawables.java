/*
 * Builds rounded rectangle backgrounds in code rather than XML: a vertical gradient header with
 * only its top corners rounded, and flat filled shapes with a stroke for buttons, inputs and
 * cards. Corner radii are converted from dp with ToolUtils.dpToPx so they scale with density,
 * while stroke widths stay in raw pixels.
 */
package com.lanmevia.sdk.activity.res2jar.drawables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lanmevia.sdk.activity.utils.ToolUtils;

public final class ShapeDrawables {
	
	/**
	 * 创建顶部圆角的渐变背景
	 * @return
	 */
	public static Drawable createHeaderBackground(Context context){
		int color1 = Color.parseColor("#e5f2fe");
		int color2 = Color.parseColor("#81b2e8");
		// The colours are spaced evenly, so repeating the second one makes the light shade fade to
		// blue within the top half and stay solid below.
		int[] colorsAll = new int[]{
				color1,
				color2, 				
				color2
		};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsAll);
		float[] raii = new float[8];
		float num = ToolUtils.dpToPx(context, 10);
		// setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
		// filling indices 0 to 3 rounds only the top two corners.
		for(int i = 0; i < raii.length; i++){
			if(i < 4){
				raii[i] = num;
			}else{
				raii[i] = 0;
			}
		}
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadii(raii);
		return gd;
	}
	
	/**
	 * 创建圆角描边背景
	 * @param context
	 * @return
	 */
	public static Drawable createButtonBackground(Context context){
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(ToolUtils.dpToPx(context, 10));
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke(3, Color.parseColor("#aedaff"));
		gd.setColor(Color.parseColor("#f1f1f1"));
		return gd;
	}
	
	/**
	 * 创建白色圆角描边背景
	 * @param context
	 * @return
	 */
	public static Drawable createInputBackground(Context context){
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ToolUtils.dpToPx(context, 5));
		gd.setColor(Color.parseColor("#ffffff"));
		gd.setStroke(2, Color.parseColor("#b0b0b0"));
		return gd;
	}
	
	/**
	 * 创建蓝色描边的圆角背景
	 * @param context
	 * @return
	 */
	public static Drawable createCardBackground(Context context){
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(ToolUtils.dpToPx(context, 10));
		gd.setColor(Color.parseColor("#f8f8f8"));
		gd.setStroke(4, Color.parseColor("#2b9ae2"));
		return gd;
	}

}
