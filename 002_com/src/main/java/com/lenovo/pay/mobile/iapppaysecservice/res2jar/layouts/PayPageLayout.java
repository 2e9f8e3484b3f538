/*
 * Builds the whole payment page in code: a full-size relative layout with a scrollable form on top
 * and a confirm button pinned to the bottom. The scroll area is constrained to end above that
 * button. Inside it, a vertical column stacks a tip-and-amount area, the grid with id
 * gamecard_denomination_grid, a bordered input row, a rounded box holding two input rows split by
 * a line, and a warning label. Most ids are looked up by name through ResourceHelper, but the tip
 * frame uses the fixed Id_List.pay_tip_ly. Those ids drive the relative placement rules and let
 * the views be reached afterwards.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

/**
 * 支付页面布局
 */
public final class PayPageLayout {
	/**
	 * Returns the root layout; its match-parent params fill whatever parent it is attached to.
	 */
	public static View buildPayPage(Activity activity) {

		RelativeLayout rlayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rlayout.setLayoutParams(params);

		ScrollView scrollview = new ScrollView(activity);
		ResourceHelper.getInstance(activity);
		scrollview.setId(ResourceHelper.getId("scroll"));
		scrollview.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams mScrollViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ResourceHelper.getInstance(activity);
		// The scroll view sits above the view whose id is "pay_btn", which is the button added
		// last. RelativeLayout resolves such rules among siblings at layout time, so the later
		// addView is fine. Both getId("pay_btn") lookups must return the same value for the rule
		// to find the button.
		mScrollViewParams.addRule(RelativeLayout.ABOVE,
				ResourceHelper.getId("pay_btn"));
		mScrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		scrollview.setHorizontalFadingEdgeEnabled(false);

		rlayout.addView(scrollview, mScrollViewParams);

		LinearLayout llyLayout = new LinearLayout(activity);
		llyLayout.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(llyLayout, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout payLy = new RelativeLayout(activity);
		llyLayout.addView(payLy, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView gamecard_deno_tip = new TextView(activity);
		ResourceHelper.getInstance(activity);
		gamecard_deno_tip.setId(ResourceHelper.getId("gamecard_deno_tip"));
		gamecard_deno_tip.setTextColor(Color.parseColor("#666666"));
		gamecard_deno_tip.setTextSize(14);
		// margin_half is 11 units; it is the shared left inset for most rows of the form.
		int margin_half = DensityUtil.dipToPx(11, activity);
		int margin_3 = DensityUtil.dipToPx(3, activity);
		RelativeLayout.LayoutParams gamecard_deno_tip_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gamecard_deno_tip_lp.setMargins(margin_half, 0, 0, 0);


		// The tip is placed below the frame that receives Id_List.pay_tip_ly a few lines later.
		// The rule refers to the id rather than the view, so the tip can be added first.
		gamecard_deno_tip_lp.addRule(RelativeLayout.BELOW, Id_List.pay_tip_ly);
		payLy.addView(gamecard_deno_tip, gamecard_deno_tip_lp);

		FrameLayout fly = new FrameLayout(activity);
		int margin_10 = DensityUtil.dipToPx(10, activity);
		int margin_5 = DensityUtil.dipToPx(5, activity);
		RelativeLayout.LayoutParams fly_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fly_lp.setMargins(margin_half, margin_5, margin_10, 0);
		fly_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		fly.setId(Id_List.pay_tip_ly);
		payLy.addView(fly, fly_lp);

		// 爱贝币处理
		TextView charge_amount = new TextView(activity);
		ResourceHelper.getInstance(activity);
		charge_amount.setId(ResourceHelper.getId("gamecard_charge_amount"));
		charge_amount.setTextColor(Color.parseColor("#333333"));
		charge_amount.setTextSize(15);
		charge_amount.setVisibility(View.VISIBLE);
		ResourceHelper.getInstance(activity);
		charge_amount.setText(ResourceHelper
				.getString("pay_back_aibeibi_text", new Object[0]));

		fly.addView(charge_amount, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		TextView pay_amount = new TextView(activity);
		ResourceHelper.getInstance(activity);
		pay_amount.setId(ResourceHelper.getId("gamecard_pay_amount"));
		pay_amount.setTextColor(Color.parseColor("#333333"));
		pay_amount.setTextSize(15);
		pay_amount.setVisibility(View.VISIBLE);
		ResourceHelper.getInstance(activity);
		pay_amount.setText(ResourceHelper
				.getString("pay_back_aibeibi_text", new Object[0]));

		// Both amount labels go into one FrameLayout with default params, so both sit at its
		// top-left and overlap while both are visible. Each starts with the same
		// pay_back_aibeibi_text string.
		fly.addView(pay_amount, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		MyGridView denomination_grid = new MyGridView(activity);
		ResourceHelper.getInstance(activity);
		denomination_grid.setId(ResourceHelper
				.getId("gamecard_denomination_grid"));

		// Columns are 85 units wide, with 2 units between columns and 5 units (v_space, taken from
		// margin_5) between rows.
		int column_width = DensityUtil.dipToPx(85, activity);
		int h_space = DensityUtil.dipToPx(2, activity);
		int v_space = margin_5;
		denomination_grid.setColumnWidth(column_width);
		denomination_grid.setHorizontalSpacing(h_space);
		denomination_grid.setVerticalSpacing(v_space);
		// LayoutParams.FILL_PARENT is -1, the value GridView uses for AUTO_FIT, so a GridView
		// derives the column count from its width. For example, 362 px of width with 85 px columns
		// and 2 px spacing gives (362+2)/(85+2) = 4 columns.
		denomination_grid.setNumColumns(LayoutParams.FILL_PARENT);
		denomination_grid.setSelector(ShapeDrawables.createTransparentBackground());

		LinearLayout.LayoutParams denomination_grid_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		denomination_grid_lp.setMargins(margin_half, margin_5, 0, 0);

		llyLayout.addView(denomination_grid, denomination_grid_lp);
		FrameLayout card_deno_outbox = new FrameLayout(activity);
		ResourceHelper.getInstance(activity);
		card_deno_outbox.setId(ResourceHelper.getId("gamecard_card_deno"));

		DensityUtil.dipToPx(13, activity);
		int pad_left = margin_5;
		card_deno_outbox.setPadding(pad_left, 0, 0, 0);
		card_deno_outbox
				.setBackgroundDrawable(ShapeDrawables.createWhiteBorderBackground());
		LinearLayout.LayoutParams card_deno_outbox_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		card_deno_outbox_lp.setMargins(margin_half, margin_3, 0, 0);

		// This row and the two rows in the rounded box below all come from the same
		// LabelEditRow.createLabelEditRow call. Only the ids on their wrapping FrameLayouts
		// (gamecard_card_deno, card_num, card_pwd) tell them apart.
		card_deno_outbox.addView(LabelEditRow.createLabelEditRow(activity));
		llyLayout.addView(card_deno_outbox, card_deno_outbox_lp);

		LinearLayout simple_pay = new LinearLayout(activity);
		simple_pay.setOrientation(LinearLayout.VERTICAL);
		// The rounded background frames the card-number row and the card-password row as one box,
		// with a line between them.
		simple_pay.setBackgroundDrawable(ShapeDrawables
				.createWhiteRoundedBackground(activity));
		LinearLayout.LayoutParams simple_pay_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		simple_pay_lp.setMargins(margin_half, margin_3, margin_10, 0);

		llyLayout.addView(simple_pay, simple_pay_lp);

		FrameLayout card_num_outbox = new FrameLayout(activity);
		ResourceHelper.getInstance(activity);
		card_num_outbox.setId(ResourceHelper.getId("card_num"));
		card_num_outbox.setPadding(margin_3, 0, 0, 0);
		LinearLayout.LayoutParams card_num_outbox_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		card_num_outbox.addView(LabelEditRow.createLabelEditRow(activity));
		simple_pay.addView(card_num_outbox, card_num_outbox_lp);
		View lineView = new View(activity);// 添加描边线
		lineView.setBackgroundColor(Color.parseColor("#b0b0b0"));
		simple_pay.addView(lineView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		FrameLayout card_pwd_outbox = new FrameLayout(activity);
		ResourceHelper.getInstance(activity);
		card_pwd_outbox.setId(ResourceHelper.getId("card_pwd"));
		card_pwd_outbox.setPadding(margin_3, 0, 0, 0);
		LinearLayout.LayoutParams card_pwd_outbox_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		card_pwd_outbox.addView(LabelEditRow.createLabelEditRow(activity));
		simple_pay.addView(card_pwd_outbox, card_pwd_outbox_lp);
		TextView gamecard_warn = new TextView(activity);
		ResourceHelper.getInstance(activity);
		gamecard_warn.setId(ResourceHelper.getId("warn"));
		gamecard_warn.setTextSize(14);
		gamecard_warn.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams gamecard_warn_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		gamecard_warn_lp.setMargins(margin_half, margin_5, margin_10, 0);

		// The warning label is the last child of the scrolled column, so it scrolls together with
		// the inputs and never overlaps the button.
		llyLayout.addView(gamecard_warn, gamecard_warn_lp);

		Button pay_btn = new Button(activity);
		ResourceHelper.getInstance(activity);
		pay_btn.setId(ResourceHelper.getId("pay_btn"));
		pay_btn.setTextSize(20);
		pay_btn.setText("支付");
		pay_btn.setTextColor(Color.WHITE);
		int padding10 = DensityUtil.dipToPx(7, activity);
		// The button is 40 units tall, with 7 units of padding on every side.
		int height = DensityUtil.dipToPx(40, activity);
		pay_btn.setPadding(padding10, padding10, padding10, padding10);
		pay_btn.setBackgroundDrawable(ButtonStyles
				.createConfirmButton(activity));

		RelativeLayout.LayoutParams mPayBtnParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		// The button has 10-unit margins on the left, top and right and 5 units below. Because
		// RelativeLayout's ABOVE rule subtracts the anchor's top margin, the scroll view ends 10
		// units above the button.
		mPayBtnParams.setMargins(margin_10, margin_10, margin_10,
				margin_5);
		mPayBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		rlayout.addView(pay_btn, mPayBtnParams);
		return rlayout;
	}
}
