/*
 * Builds, in code, one clickable payment-option tile and returns it wrapped in a full-width
 * horizontal row. Inside a RelativeLayout of fixed height sit three things. On the left is a
 * vertical column of three white text lines. An image is pinned to the bottom-right corner, and a
 * promotion label on an orange background is pinned to the top-right corner. createPayButton needs
 * the Activity to create views, to convert sizes through DensityUtil and to look up ids through
 * ResourceHelper. The title, image and promotion views get ResourceHelper ids, while the two lower
 * text lines get fixed numeric ids.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayButtonLayout {
	/**
	 * Each call returns a new, unattached view tree. Every size below is the number passed to
	 * DensityUtil.dpToPx with this Activity, not a raw pixel count.
	 */
	public static View createPayButton(Activity context) {
		// main容器
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 按钮相关布局
		RelativeLayout rlayout = new RelativeLayout(context);
		mainLayout.addView(rlayout);
		ResourceHelper.getInstance(context);
		// The "pay_btn" id and the clickable flag go on the inner RelativeLayout, not on the outer
		// row. Lookups and taps by that id therefore land on the tile itself.
		rlayout.setId(ResourceHelper.getId("pay_btn"));

		int alipayPayButtonHeight = DensityUtil.dpToPx(74, context);
		int marginTopBottom = DensityUtil.dpToPx(1, context);

		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, alipayPayButtonHeight);
		rlayout.setClickable(true);
		// setMargins takes left, top, right, bottom, so the tile gets 1 on the left, top and
		// bottom and 0 on the right. With the 74 height, this fixes the tile's whole footprint.
		lllp.setMargins(marginTopBottom, marginTopBottom, 0,
				marginTopBottom);
		rlayout.setLayoutParams(lllp);

		final int contentMarginLeft = DensityUtil.dpToPx(5, context); // 内容相对于按钮的边距

		LinearLayout l = new LinearLayout(context);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The text column is inset 5 from the tile's left and top. The same 5 value is reused
		// later as the image's bottom margin.
		rllp.leftMargin = contentMarginLeft;
		rllp.topMargin = contentMarginLeft;
		l.setOrientation(LinearLayout.VERTICAL);
		rlayout.addView(l, rllp);

		TextView payBtnText = new TextView(context); // 按钮标题
		ResourceHelper.getInstance(context);
		payBtnText.setId(ResourceHelper.getId("pay_btn_text"));
		payBtnText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payBtnText.setTextSize(16f); // 此处设置字体大小需以sp为单位的大小
		payBtnText.setTextColor(Color.WHITE);
		l.addView(payBtnText);

		TextView payBtnRMB = new TextView(context); // 充值金额
		// The amount and gift lines use fixed ids 545 and 546 instead of ResourceHelper lookups.
		// They keep their initial text unless code outside this method replaces it.
		payBtnRMB.setId(545);
		payBtnRMB.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payBtnRMB.setTextColor(Color.WHITE);
		payBtnRMB.setTextSize(16f);
		payBtnRMB.setText("123456元");
		l.addView(payBtnRMB);

		TextView payBtnGift = new TextView(context);
		payBtnGift.setId(546);
		payBtnGift.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payBtnGift.setTextColor(Color.WHITE);
		payBtnGift.setTextSize(13f);
		payBtnGift.setText("只需密码");
		l.addView(payBtnGift);

		final int returnImgWidth = DensityUtil.dpToPx(48, context); // 图标宽
		final int returnImgHeight = DensityUtil.dpToPx(34, context); // 图标高
		final int returnImgMarginRight = DensityUtil.dpToPx(8, context); // 图标距右边的距离

		ImageView imgReturnImg = new ImageView(context);
		ResourceHelper.getInstance(context);
		imgReturnImg.setId(ResourceHelper.getId("pay_btn_img"));
		DensityUtil.dpToPx(36, context);
		final int imgReturnImgMarginTop = DensityUtil.dpToPx(7, context);
		DensityUtil.dpToPx(76, context);
		DensityUtil.dpToPx(92, context);
		DensityUtil.dpToPx(65, context);

		// The image box is 48 by 34 and is pinned to the right and bottom edges with 8 to the
		// right and 5 below. No rule ties it to the text column, and because it is added after
		// that column it draws on top where the two meet.
		rllp = new RelativeLayout.LayoutParams(returnImgWidth, // 宽度
				returnImgHeight); // 高度
		rllp.rightMargin = returnImgMarginRight;
		rllp.bottomMargin = contentMarginLeft;
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		imgReturnImg.setLayoutParams(rllp);
		rlayout.addView(imgReturnImg);

		// 促销信息
		TextView textPromotion = new TextView(context);
		ResourceHelper.getInstance(context);
		textPromotion.setId(ResourceHelper.getId("pay_btn_discount"));
		rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		final int textPromotionMarginLeft = DensityUtil.dpToPx(2, context);
		// Read in left, top, right, bottom order, the badge gets a 7 left margin and 2 on top and
		// right. The 2 side padding keeps its text off the edges of the orange background.
		rllp.setMargins(imgReturnImgMarginTop,
				textPromotionMarginLeft, textPromotionMarginLeft, 0);
		textPromotion.setPadding(textPromotionMarginLeft, 0,
				textPromotionMarginLeft, 0);

		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		textPromotion.setLayoutParams(rllp);
		textPromotion.setTextSize(12f);
		textPromotion.setBackgroundDrawable(ShapeDrawables
				.createOrangeBackground(context));
		textPromotion.setTextColor(Color.parseColor("#ffffff"));
		// Added last, so among the tile's children the badge is drawn on top.
		rlayout.addView(textPromotion);

		// The outer row is returned, so the caller attaches it. Its WRAP_CONTENT height comes out
		// as the 74 tile plus the 1 top and bottom margins.
		return mainLayout;
	}
}
