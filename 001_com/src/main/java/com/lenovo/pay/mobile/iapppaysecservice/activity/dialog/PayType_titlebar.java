/*
 * Builds the title bar used by the payment-type dialog. It is a 40dp-high LinearLayout filled with
 * a three-stop top-to-bottom blue gradient with rounded top corners. It holds a centered white
 * title TextView and then a 1dp line view.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;

/**
 * 支付类型选择对话框（标题）
 */
public class PayType_titlebar {
	public static View getView(Activity context) {
		LinearLayout layout = new LinearLayout(context);
		int h = DensityUtil.dip2px(40.0F, context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		ResourceManager.init(context);
		// The bar carries the same ResourceManager "titlebar" id as the FrameLayout that wraps it.
		// PayTypeSelectConfirmDialog looks up "t_title" below to set its title text.
		layout.setId(ResourceManager.getId("titlebar"));
		int p = DensityUtil.dip2px(5.0F, context);
		layout.setPadding(p, 0, p, 0);
		GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.parseColor("#15b3f9"), Color.parseColor("#149bd7"), Color.parseColor("#108fc8") });
		bg.setShape(GradientDrawable.RECTANGLE);
		float r = AppUtils.getCornerRadius(context, 3);
		// setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left. Only the two top corners get radius r, and the bottom edge stays square
		// where it meets the panel.
		bg.setCornerRadii(new float[] { r, r, r, r, 0, 0, 0, 0 });
		// The stroke width is 1 pixel, not 1dp.
		bg.setStroke(1, Color.parseColor("#0c9efe"));
		layout.setBackgroundDrawable(bg);
		TextView tv = new TextView(context);
		ResourceManager.init(context);
		tv.setId(ResourceManager.getId("t_title"));
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setTextSize(18f);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		layout.addView(tv);
		View line = new View(context);
		int l = DensityUtil.dip2px(1.0F, context);
		LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l);
		line.setLayoutParams(lineLp);
		// These margins take effect because lineLp is the same object already passed to
		// setLayoutParams, and they are set before the line is added.
		lineLp.leftMargin = l;
		lineLp.rightMargin = l;
		line.setBackgroundColor(Color.parseColor("#0c9efe"));
		layout.addView(line);
		return layout;
	}
}
