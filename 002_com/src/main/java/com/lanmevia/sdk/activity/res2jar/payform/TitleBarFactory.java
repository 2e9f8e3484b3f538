/*
 * Builds the payment form's title bar: a 40dp-high LinearLayout with a blue top-to-bottom
 * gradient, square bottom corners and a 1px stroke. It holds a centred white title TextView
 * followed by a 1dp divider. Both ids come from ResourceLoader.getId for "titlebar" and "t_title",
 * so a missing Id_List entry gives id 0.
 */
package com.lanmevia.sdk.activity.res2jar.payform;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.utils.ToolUtils;

public final class TitleBarFactory {
	
	/**
	 * 创建标题栏
	 * @param activity
	 * @return
	 */
	public static View createTitleBar(Activity activity){
		LinearLayout titlebar = new LinearLayout(activity);
		int padding = ToolUtils.dpToPx(activity, 5);
		int height = ToolUtils.dpToPx(activity, 40);
		titlebar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		// getId is static, but calling it through getInstance also creates the loader singleton
		// with this activity if none exists yet.
		titlebar.setId(ResourceLoader.getInstance(activity).getId("titlebar"));
		titlebar.setPadding(padding, 0, padding, 0);
		int[] colors = new int[]{
				Color.parseColor("#15b3f9"),
				Color.parseColor("#149bd7"),
				Color.parseColor("#108fc8")
		};
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gd.setShape(GradientDrawable.RECTANGLE);
		float radius = ToolUtils.dpToPx(activity, 10);
		// The first four values are the x/y radii of the top-left and top-right corners; the last
		// four leave the bottom corners square.
		gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
		gd.setStroke(1, Color.parseColor("#0c9efe"));
		titlebar.setBackgroundDrawable(gd);
		
		TextView tTitle = new TextView(activity);
		
		tTitle.setId(ResourceLoader.getInstance(activity).getId("t_title"));
		tTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tTitle.setTextSize(18);
		tTitle.setTextColor(Color.parseColor("#ffffff"));
		tTitle.setGravity(Gravity.CENTER);

		titlebar.addView(tTitle);
		
		//标题栏下面添加一条分割线
    	View vLine = new View(activity);
    	padding = ToolUtils.dpToPx(activity, 1);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, padding);
		vLine.setLayoutParams(layoutParams);
		// The margins are set after setLayoutParams but still take effect, because the view holds
		// this same params object; padding now means 1dp, used for the height and both margins.
		layoutParams.leftMargin = padding;
		layoutParams.rightMargin = padding;
		vLine.setBackgroundColor(Color.parseColor("#0c9efe"));
		titlebar.addView(vLine);
		return titlebar;
	}
}
