/*
 * Builds, entirely in code, a bank card row and returns it without attaching it to any parent. A
 * full-width wrapper holds a 68dp vertical card with a ButtonStyles background. Inside the card, a
 * RelativeLayout places three things: a left info column with the bank label, masked card number
 * and phone, a bottom-right logo, and a hidden top-right discount badge. A full-width title row is
 * added after that content area. Sizes are written in dp and turned into pixels by DensityUtil for
 * the given activity. Most child views get fixed integer ids; only the badge id is looked up by
 * name through ResourceHelper.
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
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class BankCardDiscountView
{
	/**
	 * Each call builds a new, unattached view tree. In the layout params, -1 is MATCH_PARENT and
	 * -2 is WRAP_CONTENT.
	 */
	public static View createBankCardDiscountView(Activity activity)
	{
		LinearLayout root = new LinearLayout(activity);
		root
				.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		LinearLayout card = new LinearLayout(activity);
		int cardHeight = DensityUtil.dpToPx(68.0F, activity);
		LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
				-1, cardHeight);
		// The card gets 1dp margins on the left, right and bottom and a 2dp top margin.
		int thinMargin = DensityUtil.dpToPx(1.0F, activity);
		// edgeMargin is reused as the logo's bottom margin and the badge's top margin, so changing
		// it moves all three.
		int edgeMargin = DensityUtil.dpToPx(2.0F, activity);
		cardParams.setMargins(thinMargin, edgeMargin, thinMargin, thinMargin);
		root.addView(card, cardParams);
		// Orientation 1 is vertical, so the card stacks cardContent first and titleLayout after
		// it.
		card.setOrientation(1);
		// The background is built by ButtonStyles from the two parsed colours; the colour parse
		// happens once per call.
		card
				.setBackgroundDrawable(ButtonStyles.createColorStateList(
						Color.parseColor("#f4a51b"),
						Color.parseColor("#00d6fd")));
		RelativeLayout cardContent = new RelativeLayout(activity);
		// cardContent fills the card, so its RelativeLayout rules work against the full 68dp
		// height.
		cardContent.setLayoutParams(new LinearLayout.LayoutParams(
				-1, -1));
		card.addView(cardContent);
		LinearLayout infoLayout = new LinearLayout(activity);
		infoLayout.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
				-2, -2);
		// This keeps the info column at the left, centred in the content area.
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		infoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		infoLayout.setLayoutParams(infoParams);
		infoLayout.setOrientation(1);
		// The fixed id 2184 is how other code can find this column once the tree is attached.
		infoLayout.setId(2184);
		cardContent.addView(infoLayout);
		TextView bankNameView = new TextView(activity);
		bankNameView.setId(546);
		LinearLayout.LayoutParams bankNameParams = new LinearLayout.LayoutParams(
				-2, -2);
		// Every line of the column is indented by the same 10dp, so text lines up with the bank
		// label.
		bankNameParams.setMargins(DensityUtil.dpToPx(10.0F,
				activity), 0, 0, 0);
		bankNameView.setLayoutParams(bankNameParams);
		// The label, card number and phone texts are fixed here; showing other values means
		// finding these views by id and overwriting their text.
		bankNameView.setText("招商银行卡号:");
		bankNameView.setTextColor(Color.WHITE);
		bankNameView.setTextSize(12.0F);
		infoLayout.addView(bankNameView);
		// A horizontal wrapper with id 257 holds only the card number, so the number keeps its own
		// id (1092) inside it.
		LinearLayout cardNumberLayout = new LinearLayout(activity);
		cardNumberLayout.setId(257);
		cardNumberLayout
				.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		cardNumberLayout.setOrientation(0);
		TextView cardNumberView = new TextView(activity);
		cardNumberView.setId(1092);
		LinearLayout.LayoutParams cardNumberParams = new LinearLayout.LayoutParams(
				-2, -2);
		cardNumberParams.setMargins(DensityUtil.dpToPx(10.0F,
				activity), 0, 0, 0);
		cardNumberView.setLayoutParams(cardNumberParams);
		cardNumberView.setText("**** **** **** 8888");
		cardNumberView.setTextColor(Color.WHITE);
		cardNumberView.setTextSize(12.0F);
		cardNumberLayout.addView(cardNumberView);
		infoLayout.addView(cardNumberLayout);
		// The phone row has no id of its own; its two text views are reached by ids 819 and 1638.
		LinearLayout phoneLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
				-2, -2);
		phoneParams.setMargins(DensityUtil.dpToPx(10.0F,
				activity), 0, 0, 0);
		phoneLayout.setLayoutParams(phoneParams);
		phoneLayout.setOrientation(0);
		TextView phoneLabelView = new TextView(activity);
		phoneLabelView.setId(819);
		phoneLabelView
				.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		// The prefix and the number are separate views, so the number can be replaced without
		// touching the "TL:" prefix.
		phoneLabelView.setText("TL:");
		phoneLabelView.setTextColor(Color.WHITE);
		phoneLabelView.setTextSize(12.0F);
		phoneLayout.addView(phoneLabelView);
		TextView phoneNumberView = new TextView(activity);
		phoneNumberView.setId(1638);
		phoneNumberView
				.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		phoneNumberView.setText("13800000000");
		phoneNumberView.setTextColor(Color.WHITE);
		phoneNumberView.setTextSize(12.0F);
		phoneLayout.addView(phoneNumberView);
		infoLayout.addView(phoneLayout);
		ImageView logoView = new ImageView(activity);
		logoView.setId(273);
		int logoWidth = DensityUtil.dpToPx(48.0F, activity);
		int logoHeight = DensityUtil.dpToPx(34.0F, activity);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				logoWidth, logoHeight);
		// The 48x34dp logo rests 5dp from the right edge and 2dp from the bottom.
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		logoParams.rightMargin = DensityUtil.dpToPx(5.0F,
				activity);
		logoParams.bottomMargin = edgeMargin;
		logoView.setLayoutParams(logoParams);
		// The logo image is fetched by name through the ResourceHelper instance for this activity.
		logoView.setImageDrawable(ResourceHelper
				.getInstance(activity).getDrawable("pay_type_15"));
		cardContent.addView(logoView);
		TextView discountView = new TextView(activity);
		// Unlike the other views, the badge id comes from a named ResourceHelper lookup, so code
		// that looks up "pay_btn_discount" by name finds this view.
		ResourceHelper.getInstance(activity);
		discountView
				.setId(ResourceHelper.getId("pay_btn_discount"));
		RelativeLayout.LayoutParams discountParams = new RelativeLayout.LayoutParams(
				-2, DensityUtil.dpToPx(16.0F, activity));
		// The 16dp badge sits in the top-right corner, above the logo.
		// It starts GONE and reserves no space until shown.
		discountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		discountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		discountParams.rightMargin = DensityUtil.dpToPx(5.0F,
				activity);
		discountParams.topMargin = edgeMargin;
		discountView.setLayoutParams(discountParams);
		discountView.setTextSize(12.0F);
		// No badge text is set here; the view shows only its ShapeDrawables background once made
		// visible and given text.
		discountView
				.setBackgroundDrawable(ShapeDrawables.createOrangeBackground(activity));
		discountView.setTextColor(Color.WHITE);
		discountView.setVisibility(View.GONE);
		cardContent.addView(discountView);
		// titleLayout spans the card width and, as the card's second child, is placed after
		// cardContent in the vertical stack.
		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setId(1911);
		titleLayout
				.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		TextView titleView = new TextView(activity);
		titleView.setId(153);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				-2, -2);
		// The title is inset 5dp from the left and pushed 18dp down from the top of its row.
		titleParams.setMargins(DensityUtil.dpToPx(5.0F,
				activity), DensityUtil.dpToPx(18.0F, activity), 0, 0);
		titleView.setLayoutParams(titleParams);
		titleView.setText("银行卡支付");
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18.0F);
		titleLayout.addView(titleView);
		card.addView(titleLayout);
		// The wrapper is returned rather than the card, so the card's margins stay part of the
		// returned view.
		return root;
	}
}
