/*
 * Builds a 45dp-high horizontal title row in code. A logo image comes first but is hidden, then a
 * white 18sp title text, then a thin 1dp-high view that takes the remaining width. The root
 * carries the "titlebar" ResourceHelper id and the title carries "t_title", so callers can find
 * and set the text.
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

public final class TitleBarLayout2 {

	public TitleBarLayout2() {
	}

	public static View buildView(Activity context) {
		LinearLayout mainLayout = new LinearLayout(context);
		// Plain ViewGroup.LayoutParams with a fixed 45dp height. A parent that needs its own
		// params type converts them when the view is added.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45f, context));
		mainLayout.setLayoutParams(layoutParams);
		mainLayout.setId(ResourceHelper.getInstance(context).getId("titlebar"));

		ImageView ivLogo = new ImageView(context);
		// Gets the fixed id 1. Being GONE, it is skipped in measuring, margin included, so the
		// title starts at its own 5dp left margin from the edge.
		ivLogo.setId(1);
		int height = DensityUtil.dip2px(29f, context);
		int width = DensityUtil.dip2px(70f, context);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
				width, height);
		((LinearLayout.LayoutParams) logoParams).leftMargin = DensityUtil.dip2px(10f,
				context);
		((LinearLayout.LayoutParams) logoParams).gravity = Gravity.CENTER_VERTICAL;
		ivLogo.setLayoutParams(logoParams);
		ivLogo.setBackgroundDrawable(ResourceHelper.getInstance(context)
				.getDrawable("ic_logo"));
		ivLogo.setVisibility(View.GONE);
		mainLayout.addView(ivLogo);

		TextView tTitle = new TextView(context);
		tTitle.setId(ResourceHelper.getInstance(context).getId("t_title"));
		// Both the left margin and the vertical centering come from these params, which are
		// changed after being created; they take effect because the same object is attached.
		LinearLayout.LayoutParams title_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) title_param).leftMargin = DensityUtil.dip2px(5f,
				context);
		((LinearLayout.LayoutParams) title_param).gravity = Gravity.CENTER_VERTICAL;
		tTitle.setLayoutParams(title_param);
		tTitle.setTextSize(18f);
		tTitle.setTextColor(Color.parseColor("#ffffff"));

		mainLayout.addView(tTitle);

		View mLine = new View(context);
		int dp1 = DensityUtil.dip2px(1f, context);
		// Full width with a 1dp height. In this horizontal row it fills whatever width the title
		// leaves, and the 1dp left and right margins are set on the same params object after
		// attaching.
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				dp1);
		mLine.setLayoutParams(viewParams);
		viewParams.leftMargin = viewParams.rightMargin = dp1;
		mainLayout.addView(mLine);

		return mainLayout;
	}
}
