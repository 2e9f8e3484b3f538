/*
 * Builds a simpler bank card row than BankCardDiscountView and returns it unattached. The card is
 * a 57dp RelativeLayout with a flat orange background, 5dp side margins and 2dp top and bottom
 * margins. It holds a bottom-right logo, a hidden top-right badge, a left info column and a title
 * row. Every child gets a fixed integer id; the title reuses id 153, the same id as in
 * BankCardDiscountView. Sizes are converted from dp to pixels through DensityUtil.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class BankCardView
{
	/**
	 * A new view tree is built on each call. In the layout params, -1 and -2 stand for
	 * MATCH_PARENT and WRAP_CONTENT.
	 */
	public static View createBankCardView(Activity activity)
	{
		LinearLayout root = new LinearLayout(activity);
		root
				.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		int cardHeight = DensityUtil.dpToPx(57.0F, activity);
		RelativeLayout card = new RelativeLayout(activity);
		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
				-1, cardHeight);
		// horizontalMargin (5dp) insets the card from the wrapper's sides; verticalMargin (2dp) is
		// used above and below it.
		int horizontalMargin = DensityUtil.dpToPx(5.0F, activity);
		int verticalMargin = DensityUtil.dpToPx(2.0F, activity);
		cardParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
		card.setLayoutParams(cardParams);
		// A plain colour is used here, not the ButtonStyles drawable of the discount variant.
		card
				.setBackgroundColor(Color.parseColor("#f4a51b"));
		root.addView(card);
		ImageView logoView = new ImageView(activity);
		logoView.setId(17);
		// The 53x39dp logo is larger than the 48x34dp one in the discount view and sits further
		// in: 12dp from the right and 5dp from the bottom.
		int logoWidth = DensityUtil.dpToPx(53.0F, activity);
		int logoHeight = DensityUtil.dpToPx(39.0F, activity);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				logoWidth, logoHeight);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		logoParams.rightMargin = DensityUtil.dpToPx(
				12.0F, activity);
		logoParams.bottomMargin = DensityUtil.dpToPx(
				5.0F, activity);
		logoView.setLayoutParams(logoParams);
		logoView.setImageDrawable(ResourceHelper
				.getInstance(activity).getDrawable("pay_type_15"));
		card.addView(logoView);
		TextView discountView = new TextView(activity);
		// The badge has the fixed id 260 here, not a name-based ResourceHelper id.
		discountView.setId(260);
		RelativeLayout.LayoutParams discountParams;
		discountParams = new RelativeLayout.LayoutParams(-2, DensityUtil
				.dpToPx(16.0F, activity));
		// The 16dp badge sits in the top-right corner, 2dp down and 5dp in from the edge.
		discountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		discountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		discountParams.rightMargin = DensityUtil.dpToPx(
				5.0F, activity);
		discountParams.topMargin = DensityUtil
				.dpToPx(2.0F, activity);
		discountView.setLayoutParams(discountParams);
		discountView.setTextSize(12.0F);
		discountView
				.setBackgroundDrawable(ShapeDrawables.createOrangeBackground(activity));
		discountView.setTextColor(Color.WHITE);
		// The horizontal padding reuses the 2dp vertical-margin value. The badge starts GONE,
		// so it takes no space until shown.
		discountView.setPadding(verticalMargin, 0, verticalMargin, 0);
		discountView.setVisibility(View.GONE);
		card.addView(discountView);
		LinearLayout infoLayout = new LinearLayout(activity);
		// The info column is wrap-width and match-parent height, so its three lines are laid out
		// from the card's top.
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
				-2, -1);
		// With no horizontal rule, the column stays at the card's left edge.
		infoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		infoLayout.setLayoutParams(infoParams);
		infoLayout.setOrientation(1);
		// The fixed id 136 identifies the info column in this tree.
		infoLayout.setId(136);
		card.addView(infoLayout);
		TextView bankNameView = new TextView(activity);
		bankNameView.setId(34);
		LinearLayout.LayoutParams bankNameParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The bank label gets an extra 1dp top margin so the first line is not flush with the card
		// edge.
		bankNameParams.setMargins(DensityUtil.dpToPx(10.0F,
				activity), DensityUtil.dpToPx(1.0F, activity), 0, 0);
		bankNameView.setLayoutParams(bankNameParams);
		// The bank label, card number and phone texts are fixed strings; other values must be set
		// on views 34, 68 and 102.
		bankNameView.setText("招商银行:");
		bankNameView.setTextColor(Color.WHITE);
		bankNameView.setTextSize(12.0F);
		infoLayout.addView(bankNameView);
		TextView cardNumberView = new TextView(activity);
		cardNumberView.setId(68);
		LinearLayout.LayoutParams cardNumberParams = new LinearLayout.LayoutParams(
				-2, -2);
		cardNumberParams.setMargins(DensityUtil.dpToPx(10.0F,
				activity), 0, 0, 0);
		cardNumberView.setLayoutParams(cardNumberParams);
		cardNumberView.setText("**** **** **** 8888");
		cardNumberView.setTextColor(Color.WHITE);
		// The card number and both phone views use 11sp, one size smaller than the 12sp bank
		// label.
		cardNumberView.setTextSize(11.0F);
		infoLayout.addView(cardNumberView);
		// The phone row has no id, so its label and number are reached by ids 51 and 102.
		LinearLayout phoneLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
				-2, -2);
		phoneParams.setMargins(DensityUtil.dpToPx(10.0F,
				activity), 0, 0, 0);
		phoneLayout.setLayoutParams(phoneParams);
		phoneLayout.setOrientation(0);
		TextView phoneLabelView = new TextView(activity);
		phoneLabelView.setId(51);
		phoneLabelView
				.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		phoneLabelView.setText("TL:");
		phoneLabelView.setTextColor(Color.WHITE);
		phoneLabelView.setTextSize(11.0F);
		phoneLayout.addView(phoneLabelView);
		TextView phoneNumberView = new TextView(activity);
		phoneNumberView.setId(102);
		phoneNumberView
				.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		phoneNumberView.setText("13800000000");
		phoneNumberView.setTextColor(Color.WHITE);
		phoneNumberView.setTextSize(11.0F);
		phoneLayout.addView(phoneNumberView);
		infoLayout.addView(phoneLayout);
		// titleLayout is added to the RelativeLayout card without any rules, so it is placed from
		// the card's top-left corner, the same corner the info column starts from.
		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setId(119);
		titleLayout
				.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		TextView titleView = new TextView(activity);
		titleView.setId(153);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The title is inset 5dp from the left and 18dp from the top, and uses 18sp text.
		titleParams.setMargins(DensityUtil.dpToPx(5.0F,
				activity), DensityUtil.dpToPx(18.0F, activity), 0, 0);
		titleView.setLayoutParams(titleParams);
		titleView.setText("银行卡支付");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18.0F);
		titleLayout.addView(titleView);
		card.addView(titleLayout);
		// The wrapper is returned so the card's margins go with it.
		return root;
	}
}
