/*
 * Builds a 40dp blue title bar whose id comes from the ResourceHelper name "titlebar", and returns
 * it unattached. A horizontal LinearLayout places a hidden 115x34dp logo first and a title text
 * view after it. While the logo stays GONE, the title sits 5dp from the bar's left edge. The title
 * text is not set here; it is filled through the "t_title" id.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class TitleBarLayout
{
	public static View createTitleBar(Activity activity)
	{
		LinearLayout titleBar = new LinearLayout(activity);
		// The 40dp height is converted to pixels once and sets the bar height for every child.
		int titleBarHeight = DensityUtil.dpToPx(40.0F, activity);
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(-1, titleBarHeight));
		ResourceHelper.getInstance(activity);
		titleBar
				.setId(ResourceHelper.getId("titlebar"));
		titleBar.setBackgroundColor(Color.parseColor("#1c8ede"));
		ImageView logoView = new ImageView(activity);
		// Fixed id 1. The logo is added GONE, so it takes no space until it is made visible.
		logoView.setId(1);
		int logoHeight = DensityUtil.dpToPx(34.0F, activity);
		int logoWidth = DensityUtil.dpToPx(115.0F, activity);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
				logoWidth, logoHeight);
		logoParams.leftMargin = DensityUtil
				.dpToPx(10.0F, activity);
		// Centres the 34dp logo inside the 40dp bar.
		logoParams.gravity = Gravity.CENTER_VERTICAL;
		logoView.setLayoutParams(logoParams);
		logoView.setBackgroundDrawable(ResourceHelper
				.getInstance(activity).getDrawable("ic_logo"));
		logoView.setVisibility(View.GONE);
		titleBar.addView(logoView);
		TextView titleView = new TextView(activity);
		ResourceHelper.getInstance(activity);
		// The title id comes from the named lookup "t_title"; code that sets the bar's text must
		// use that id.
		titleView
				.setId(ResourceHelper.getId("t_title"));
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The 5dp left margin counts from the logo's right side when the logo is visible, and from
		// the bar's edge when it is GONE.
		titleParams.leftMargin = DensityUtil.dpToPx(5.0F,
				activity);
		// With the 2dp bottom margin, the text sits just above the bar's lower edge.
		titleParams.gravity = Gravity.BOTTOM;
		titleParams.bottomMargin = DensityUtil
				.dpToPx(2.0F, activity);
		titleView.setLayoutParams(titleParams);
		// Title text is 18sp and white on the blue bar.
		titleView.setTextSize(18.0F);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		titleBar.addView(titleView);
		return titleBar;
	}
}
