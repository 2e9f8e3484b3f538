/*
 * Builds a payment-method button in code: a horizontal wrapper around a clickable relative-layout
 * panel. The panel holds an image on the right, a text block on the left with a title above a
 * price row, and a badge in the top-right corner. The panel, image, title and badge get ids looked
 * up by name through ResourceHelper, while the price and privilege labels use fixed numeric ids.
 * Those ids are how the individual views can be reached once the tree is returned.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 支付方式内容布局
 */
public final class PayButtonLayout {
	/**
	 * Each call returns a new wrapper, so buttons built by repeated calls carry the same ids;
	 * lookups must be made within each returned view.
	 */
	public static View buildPayButton(Activity activity) {
		LinearLayout llayout = new LinearLayout(activity);
		llayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		llayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout rlayout = new RelativeLayout(activity);
		llayout.addView(rlayout);
		ResourceHelper.getInstance(activity);
		rlayout.setId(ResourceHelper.getId("pay_btn"));
		// The panel has a fixed height of 60 converted units and a margin of 1 unit on every side.
		int height=DensityUtil.dipToPx(60,activity);
		int margin_half = DensityUtil.dipToPx(1,activity);
		LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				height);
		rlayout.setClickable(true);
		layoutParams.setMargins(margin_half,margin_half,margin_half,margin_half);
		rlayout.setLayoutParams(layoutParams);

		ImageView tvImage = new ImageView(activity);
		ResourceHelper.getInstance(activity);
		tvImage.setId(ResourceHelper.getId("pay_btn_img"));
		DensityUtil.dipToPx(75,activity);
		DensityUtil.dipToPx(38, activity);
		// Despite its name, margin_5 holds 7 units; it becomes the image's left and right margin.
		int margin_5 = DensityUtil.dipToPx(7,activity);
		RelativeLayout.LayoutParams tvImageParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(48, activity), DensityUtil.dipToPx(34, activity));
		tvImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		tvImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		tvImage.setLayoutParams(tvImageParams);

		// These margins are written after setLayoutParams, but into the same params object the
		// image already holds, so they still apply at the first layout.
		tvImageParams.setMargins(margin_5,0, margin_5, 0);

		rlayout.addView(tvImage);

		// Here margin_10 holds 5 units, not 10. It is reused for the price row's left margin, the
		// privilege label's left margin, and the badge's top and right margins.
		int margin_10 = DensityUtil.dipToPx(5,activity);
		int margin_3 = DensityUtil.dipToPx(3,activity);

		RelativeLayout relativeLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams relativeLayoutparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeLayoutparams.setMargins(0, margin_3, 0, margin_3);
		// The text block is pinned to the panel's left edge and centred vertically, with 3 units
		// of margin above and below.
		relativeLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		relativeLayoutparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rlayout.addView(relativeLayout, relativeLayoutparams);

		TextView tvpayBtnText = new TextView(activity);
		ResourceHelper.getInstance(activity);
		tvpayBtnText.setId(ResourceHelper.getId("pay_btn_text"));
		RelativeLayout.LayoutParams tvpayBtnTextparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvpayBtnTextparams.leftMargin = DensityUtil.dipToPx(5,activity);
		tvpayBtnText.setLayoutParams(tvpayBtnTextparams);
		tvpayBtnText.setTextSize(16);
		tvpayBtnText.setTextColor(0xffffffff);
		relativeLayout.addView(tvpayBtnText);

		LinearLayout priceLayout = new LinearLayout(activity);

		RelativeLayout.LayoutParams priceLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The price row is pinned to the bottom of the text block; the title has no rules, so it
		// stays at the block's top-left.
		priceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		priceLayoutParams.leftMargin = margin_10;

		priceLayout.setLayoutParams(priceLayoutParams);
		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
		relativeLayout.addView(priceLayout);

		TextView tvPrice = new TextView(activity);
		// These labels use fixed numeric ids rather than names looked up in ResourceHelper. Code
		// that reaches the price and privilege labels must use these same literals.
		tvPrice.setId(547);
		tvPrice.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvPrice.setTextColor(0xffffffff);
		tvPrice.setTextSize(16);
		tvPrice.setText("123456元");
		priceLayout.addView(tvPrice);

		TextView tvPrivilege = new TextView(activity);
		tvPrivilege.setId(548);

		LinearLayout.LayoutParams tvPrivilegeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 5-unit left margin separates the privilege label from the price label that precedes
		// it in the horizontal row.
		tvPrivilegeParams.leftMargin = margin_10;
		tvPrivilege.setLayoutParams(tvPrivilegeParams);
		tvPrivilege.setTextColor(0xffffffff);
		tvPrivilege.setTextSize(14);
		tvPrivilege.setText("只需密码");
		priceLayout.addView(tvPrivilege);

		TextView tvSubText = new TextView(activity);
		tvSubText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tvSubText.setTextSize(12);
		tvSubText.setTextColor(Color.parseColor("#0c5798"));

		// This label has no id and no placement rules, so it can only be reached through its
		// parent block.
		relativeLayout.addView(tvSubText);

		TextView discount = new TextView(activity);
		ResourceHelper.getInstance(activity);
		discount.setId(ResourceHelper.getId("pay_btn_discount"));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		DensityUtil.dipToPx(2, activity);
		lp.setMargins(0, margin_10, margin_10, 0);
		// The badge is anchored to the panel's top-right corner, 5 units in from the top and from
		// the right.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		discount.setLayoutParams(lp);
		discount.setTextSize(13);
		// The badge's background comes from ShapeDrawables.createOrangeBackground, and the white
		// text set below is drawn over it.
		discount.setBackgroundDrawable(ShapeDrawables
				.createOrangeBackground(activity));

		discount.setTextColor(Color.parseColor("#ffffff"));

		rlayout.addView(discount);
		return llayout;
	}
}
