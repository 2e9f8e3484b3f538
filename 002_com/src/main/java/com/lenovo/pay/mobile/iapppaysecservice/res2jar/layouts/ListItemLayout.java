/*
 * Builds one list row in code: a vertical container holding a clickable inner block with a single
 * text label, followed by a divider line. The block and label get ids looked up by name through
 * ResourceHelper, which is how they can be found inside the returned row.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class ListItemLayout {
	/**
	 * Each call builds a fresh tree. The outer container's match-parent width and wrap-content
	 * height take effect once a parent adopts it.
	 */
	public static View buildListItem(Activity activity) {
		LinearLayout llyLayout = new LinearLayout(activity);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llyLayout.setLayoutParams(params);
		llyLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llayy = new LinearLayout(activity);
		ResourceHelper.getInstance(activity);
		llayy.setId(ResourceHelper.getId("item"));
		llayy.setOrientation(LinearLayout.VERTICAL);
		llayy.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The inner block, not the outer row, is made clickable, so the divider below it is
		// outside the clickable area.
		llayy.setClickable(true);
		llyLayout.addView(llayy);

		TextView ltvText = new TextView(activity);
		ResourceHelper.getInstance(activity);
		ltvText.setId(ResourceHelper.getId("item_text"));
		ltvText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		int padding = DensityUtil.dipToPx(5, activity);
		// Left, top and bottom each get 5 converted units of padding; the right edge gets none.
		ltvText.setPadding(padding, padding, 0, padding);
		ltvText.setTextColor(Color.parseColor("#575757"));
		ltvText.setTextSize(16);
		llayy.addView(ltvText);

		View mView = new View(activity);
		// The height is a raw 1 pixel, not passed through dipToPx, so the divider stays one pixel
		// thick at any screen density.
		mView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 1));
		int padding1 = DensityUtil.dipToPx(1, activity);
		mView.setBackgroundColor(Color.parseColor("#e6e6e6"));
		mView.setPadding(padding1, 0, 0, 0);
		llyLayout.addView(mView);
		return llyLayout;
	}
}
