/*
 * Builds in code, with no XML, the screen for paying with a card: the user picks a denomination
 * and enters card details. The root is a RelativeLayout with two children. A ScrollView is pinned
 * to the top and ends above a pay button, which is pinned to the bottom. Inside the scroll sits a
 * vertical stack: a tip and label block, a denomination grid, a rounded box with two input rows
 * split by a line, and a warning text. Views get ids from ResourceHelper by name, so code holding
 * the returned tree can find them with findViewById.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * Only a static factory; each buildView call inflates nothing and creates a new, unattached view
 * tree for the given activity.
 */
public final class CardDenoLayout {
	public static View buildView(Activity context) {
		Activity activity = context;
		RelativeLayout mainLayout = new RelativeLayout(activity);
		ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(layoutParams);

		// The scroll gets a named id. Its height is WRAP_CONTENT, so with few items it stays short
		// instead of stretching down to the button.
		int scrollViewId = ResourceHelper.getInstance(context).getId("scroll");
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setId(scrollViewId);
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE. The ABOVE rule points at the pay button's id, which is
		// assigned further down. RelativeLayout resolves rules at layout time, so adding the
		// button later is fine, but both sides must resolve the same "pay_btn" name.
		scrollParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		scrollParams.addRule(RelativeLayout.ABOVE, ResourceHelper
				.getInstance(context).getId("pay_btn"));
		mainLayout.addView(scrollView, scrollParams);

		// Single vertical column that the ScrollView scrolls; every block below is appended to it
		// in top-to-bottom order.
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams radioParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollView.addView(linearLayout, radioParams);

		// 面额描述
		RelativeLayout denoLayout = new RelativeLayout(activity);
		ViewGroup.LayoutParams paramRl = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(denoLayout, paramRl);

		TextView tDeno = new TextView(activity);
		tDeno.setText(ResourceHelper.getInstance(context).getString(
				"pay_card_deno_label"));
		tDeno.setId(ResourceHelper.getInstance(context).getId("szf_deno_tip"));
		tDeno.setTextColor(Color.parseColor("#666666"));
		tDeno.setTextSize(14f);
		RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// The label is placed under the "pay_tip" text, which is added next. Order inside the
		// RelativeLayout does not matter, only the matching id.
		tParam.addRule(RelativeLayout.BELOW,
				ResourceHelper.getInstance(context).getId("pay_tip"));
		// dip2px results are used directly as pixel margins: dp3 for small top gaps, dp10 for side
		// insets that line up with the other blocks.
		int dp3 = DensityUtil.dip2px(3f, context);
		int dp10 = DensityUtil.dip2px(10f, context);
		tParam.setMargins(dp10, dp3, dp10, 0);
		denoLayout.addView(tDeno, tParam);

		// Pinned to the top-left of this block, with no text set here, so its content has to be
		// filled in through its "pay_tip" id.
		TextView tPayTip = new TextView(activity);
		tPayTip.setId(ResourceHelper.getInstance(context).getId("pay_tip"));
		tPayTip.setTextColor(Color.parseColor("#333333"));
		tPayTip.setTextSize(15f);
		RelativeLayout.LayoutParams tPayParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tPayParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		tPayParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		tPayParam.setMargins(dp10, dp3, dp10, 0);
		denoLayout.addView(tPayTip, tPayParam);

		MyGridView denoGridView = new MyGridView(activity);
		denoGridView.setId(ResourceHelper.getInstance(context).getId(
				"deno_grid"));
		// Fixed 85dp columns, 2dp apart horizontally, with dp3 reused as the row gap.
		int columnWidth = DensityUtil.dip2px(85f, context);
		int horizontalSpacing = DensityUtil.dip2px(2f, context);
		int dp5 = DensityUtil.dip2px(5f, context);
		int verticalSpacing = dp3;
		denoGridView.setColumnWidth(columnWidth);
		denoGridView.setHorizontalSpacing(horizontalSpacing);
		denoGridView.setVerticalSpacing(verticalSpacing);
		// -1 is GridView's AUTO_FIT value, so the column count follows the available width divided
		// by the 85dp column width plus spacing.
		denoGridView.setNumColumns(-1);
		// A transparent selector means a touched cell draws no list highlight, and only the cell's
		// own views show state.
		denoGridView.setSelector(ShapeDrawables.createTransparentBackground());
		// The params are declared as ViewGroup.LayoutParams, so the cast to
		// LinearLayout.LayoutParams is needed to reach setMargins.
		ViewGroup.LayoutParams gridViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) gridViewParams).setMargins(dp10, dp5, dp10,
				0);
		linearLayout.addView(denoGridView, gridViewParams);

		// White rounded box grouping the card-number row, a divider and the password row, in that
		// order.
		LinearLayout cardTipLayout = new LinearLayout(activity);
		cardTipLayout.setOrientation(LinearLayout.VERTICAL);
		cardTipLayout
				.setBackgroundDrawable(ShapeDrawables
						.createWhiteRoundedBackground(activity));
		ViewGroup.LayoutParams cardBoxParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) cardBoxParams).setMargins(dp10, dp3, dp10,
				0);
		linearLayout.addView(cardTipLayout, cardBoxParams);

		FrameLayout cardNumLayout = new FrameLayout(activity);
		cardNumLayout
				.setId(ResourceHelper.getInstance(context).getId("card_num"));
		cardNumLayout.setPadding(dp3, 0, 0, 0);
		// Both rows come from the same LabelEditRow factory, so the wrapping FrameLayouts carry
		// the distinct "card_num" and "card_pwd" ids that tell them apart. dp3 left padding nudges
		// each row inward from the box edge.
		cardTipLayout.addView(cardNumLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cardNumLayout.addView(LabelEditRow.createLabelEditRow(activity));

		View mLine = new View(activity);
		mLine.setBackgroundColor(Color.parseColor("#b0b0b0"));
		// Height 1 is a raw pixel, not dp, so the divider stays one pixel thick on every screen
		// density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		cardTipLayout.addView(mLine, params);

		FrameLayout pwdLayout = new FrameLayout(activity);
		pwdLayout.setId(ResourceHelper.getInstance(context).getId("card_pwd"));
		pwdLayout.setPadding(dp3, 0, 0, 0);
		LinearLayout.LayoutParams pwdViewsParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pwdLayout.addView(LabelEditRow.createLabelEditRow(activity));
		cardTipLayout.addView(pwdLayout, pwdViewsParams);

		// Warning line under the card box, left empty here; it is addressed by its "warn" id.
		TextView tWarn = new TextView(activity);
		tWarn.setId(ResourceHelper.getInstance(context).getId("warn"));
		tWarn.setTextSize(14f);
		tWarn.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams tWarnParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tWarnParams.setMargins(dp10, dp5, dp10, 0);
		linearLayout.addView(tWarn, tWarnParams);

		Button payBtn = new Button(activity);
		payBtn.setId(ResourceHelper.getInstance(context).getId("pay_btn"));
		payBtn.setTextSize(20f);
		payBtn.setText("支付");
		payBtn.setTextColor(Color.WHITE);
		int dp7 = DensityUtil.dip2px(7f, context);
		payBtn.setPadding(dp7, dp7, dp7, dp7);
		payBtn.setBackgroundDrawable(ButtonStyles.createConfirmButton(context));
		// 40dp tall, full width less 10dp side margins. The 10dp top margin keeps a gap between
		// the button and the bottom of the scroll above it.
		int dp40 = DensityUtil.dip2px(40f, context);
		RelativeLayout.LayoutParams payBtnParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp40);
		payBtnParam.setMargins(dp10, dp10, dp10, dp5);
		payBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		mainLayout.addView(payBtn, payBtnParam);

		return mainLayout;
	}

}
