/*
 * Builds in code the screen where a payment type is chosen. The root is a white vertical
 * LinearLayout with a title bar holder on top and a ScrollView that takes the remaining height.
 * Inside the scroll, a header RelativeLayout shows balance, warning and charge-option texts. Below
 * it sit an empty vertical container for payment types and a tip text. The type container and most
 * texts start empty and are identified by ResourceHelper ids or fixed numeric ids for later
 * filling.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayTypeLayout {
	public static View buildView(Activity context) {
		LinearLayout mainLayout = new LinearLayout(context);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(layoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);

		FrameLayout titleBar = new FrameLayout(context);
		// Outer holder for the title bar, identified by the Id_List constant rather than a
		// ResourceHelper name.
		titleBar.setId(Id_List.common_titlebar);
		ViewGroup.LayoutParams flParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(flParams);

		mainLayout.addView(titleBar);

		// This frame and the root of TitleBarLayout2's view both get the "titlebar" id. A
		// findViewById from above returns this frame first, because a ViewGroup checks its own id
		// before searching its children.
		FrameLayout layout = new FrameLayout(context);
		layout.setId(ResourceHelper.getInstance(context).getId("titlebar"));
		flParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(flParams);
		layout.addView(TitleBarLayout2.buildView(context));
		titleBar.addView(layout);

		ScrollView scrollView = new ScrollView(context);
		// MATCH_PARENT height inside the vertical root: the title bar is measured first, so the
		// scroll gets the rest of the screen.
		ViewGroup.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.setScrollbarFadingEnabled(false);

		mainLayout.addView(scrollView);

		LinearLayout linearLayout = new LinearLayout(context);
		ViewGroup.LayoutParams llparams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(llparams3);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		scrollView.addView(linearLayout);

		RelativeLayout rlayout = new RelativeLayout(context);
		ViewGroup.LayoutParams lparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlayout.setLayoutParams(lparams);

		linearLayout.addView(rlayout);

		int text18 = DensityUtil.dip2px(18f, context);
		int dp15 = DensityUtil.dip2px(15f, context);
		int dp3 = DensityUtil.dip2px(3f, context);
		int dp5 = DensityUtil.dip2px(5f, context);
		int dp10 = DensityUtil.dip2px(10f, context);

		TextView tAccountBlance = new TextView(context);
		RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlparams.topMargin = dp10;
		rlparams.leftMargin = dp15;

		// A literal id rather than a ResourceHelper one. The warning text below uses the same
		// number in its BELOW rule, so the two must stay equal.
		tAccountBlance.setId(6723891);

		// Starts with a fixed zero-balance string, written in Chinese, at 16sp.
		tAccountBlance.setText("账号余额：0币");
		tAccountBlance.setTextColor(Color.parseColor("#333333"));
		tAccountBlance.setTextSize(16f);

		tAccountBlance.setLayoutParams(rlparams);
		rlayout.addView(tAccountBlance);

		TextView tPayTypeWarn = new TextView(context);
		RelativeLayout.LayoutParams rlparams0 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tPayTypeWarn.setId(ResourceHelper.getInstance(context).getId(
				"pay_type_warn"));
		// The params object is attached before its margins and rules are set. This works because
		// the view keeps the same object and reads its fields at layout time.
		tPayTypeWarn.setLayoutParams(rlparams0);
		rlparams0.topMargin = dp5;
		rlparams0.rightMargin = dp15;
		rlparams0.leftMargin = dp15;
		rlparams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		rlparams0.addRule(RelativeLayout.BELOW, 6723891);

		tPayTypeWarn.setTextSize(16f);
		tPayTypeWarn.setTextColor(Color.parseColor("#333333"));
		rlayout.addView(tPayTypeWarn);

		TextView tChargeType = new TextView(context);
		RelativeLayout.LayoutParams rlparams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tChargeType.setId(ResourceHelper.getInstance(context).getId(
				"pay_charge_option"));
		tChargeType.setLayoutParams(rlparams2);
		// Right-aligned with a 35dp right inset and a 15dp top margin, so it sits across from the
		// balance line rather than under it.
		rlparams2.rightMargin = DensityUtil.dip2px(35f, context);
		rlparams2.topMargin = dp15;
		rlparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

		tChargeType.setTextSize(15f);
		int pressedColor = Color.parseColor("#ff9200");
		ColorDrawable preesecDrawable = new ColorDrawable(pressedColor);
		// All four state sets map to the same orange drawable, so order among them doesn't change
		// the result. No entry matches the default state, so in the normal state no background is
		// drawn. It turns orange only while focused or pressed.
		android.graphics.drawable.StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, preesecDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, preesecDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused },
				preesecDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed },
				preesecDrawable);
		tChargeType.setBackgroundDrawable(drawable);
		tChargeType.setTextColor(Color.parseColor("#333333"));
		// The blue color applies only to link spans in the text. Plain text stays dark grey.
		tChargeType.setLinkTextColor(Color.parseColor("#0066cc"));

		rlayout.addView(tChargeType);

		LinearLayout typeGridLayout = new LinearLayout(context);
		typeGridLayout.setId(ResourceHelper.getInstance(context).getId(
				"pay_type_grid"));
		ViewGroup.LayoutParams vparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are set on vparams after setLayoutParams. It is the same object, so the 15dp
		// side insets still apply.
		typeGridLayout.setLayoutParams(vparams);
		((LinearLayout.LayoutParams) vparams).leftMargin = dp15;
		((LinearLayout.LayoutParams) vparams).rightMargin = dp15;

		typeGridLayout.setOrientation(LinearLayout.VERTICAL);

		linearLayout.addView(typeGridLayout);

		TextView tPayTypeTip = new TextView(context);
		// These are RelativeLayout params for a child of a LinearLayout. LinearLayout rebuilds
		// foreign params when the view is added, so only width and height can be relied on. The
		// spacing is given through padding instead of margins.
		RelativeLayout.LayoutParams rlparams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tPayTypeTip.setId(ResourceHelper.getInstance(context).getId(
				"pay_type_tip"));
		tPayTypeTip.setLayoutParams(rlparams3);

		int dp25 = DensityUtil.dip2px(25f, context);

		tPayTypeTip.setPadding(dp15, dp5, dp15, 0);

		tPayTypeTip.setTextSize(15f);
		tPayTypeTip.setTextColor(Color.parseColor("#333333"));
		linearLayout.addView(tPayTypeTip);
		return mainLayout;
	}

}
