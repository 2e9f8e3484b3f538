/*
 * Assembles the card payment page in code and returns its root RelativeLayout. A title bar in a
 * FrameLayout sits at the top and a 40-high confirm button is pinned to the bottom. A ScrollView
 * sits between them through BELOW and ABOVE rules keyed on those two views' ids. Inside the scroll
 * view, a vertical LinearLayout stacks three blocks. First is an order panel: a nine-patch box
 * whose three text lines all start GONE, with a note under it. Next is a white rounded card of
 * four input rows split by one-pixel grey lines, and last a warning line. The placement rules only
 * hold while the ids they name match the ids set on their targets.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.LabelEditRow;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public final class PayPageLayout {
	/**
	 * Each call builds a fresh tree. The Activity serves view construction, DensityUtil
	 * conversions and ResourceHelper lookups.
	 */
	public static View createPayPage(Activity activity) {

		// 最外层容器，以RelativeLayout嵌套
		RelativeLayout rlayout4Pay = new RelativeLayout(activity);

		rlayout4Pay.setLayoutParams(
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		rlayout4Pay.setBackgroundColor(Color.parseColor("#e1e1e1"));

		// 加载标题栏
		FrameLayout titlebarLayout = new FrameLayout(activity);
		ResourceHelper.getInstance(activity);
		// The scroll view's BELOW rule points at this "titlebar" id, so the wrapper must keep it.
		titlebarLayout.setId(ResourceHelper.getId("titlebar"));
		titlebarLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		View titlebar = TitleBarLayout.createTitleBar(activity);
		titlebarLayout.addView(titlebar);
		// The title bar is added with no placement rule, so it sits at the root's top-left.
		rlayout4Pay.addView(titlebarLayout);

		// 滚动区域
		final ScrollView scrollView = new ScrollView(activity);
		scrollView.setId(Id_List.scroll);
		// Keeps the scrollbar drawn instead of letting it fade once scrolling stops.
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 滚动区域的最底部不能跑到确认按钮上面
		rllp.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
		ResourceHelper.getInstance(activity);
		// Together with the ABOVE rule, this keeps the scroll view between the title bar and the
		// confirm button.
		rllp.addRule(RelativeLayout.BELOW,
				ResourceHelper.getId("titlebar"));
		rlayout4Pay.addView(scrollView, rllp);

		// 滚动内容布局
		LinearLayout lllp = new LinearLayout(activity);
		lllp.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView accepts only one direct child, so all scrolling content goes into this
		// vertical LinearLayout.
		scrollView.addView(lllp, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));


		// 游戏卡字段页面
		RelativeLayout cardInfoLayout = new RelativeLayout(activity);
		lllp.addView(cardInfoLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 用于显示交易信息
		final int cardInfoLayoutHeight = DensityUtil.dpToPx(80,
				activity);
		final int cardInforPaddingLeft = DensityUtil.dpToPx(13,
				activity);
		final int cardInforPaddingTop = DensityUtil.dpToPx(10,
				activity);
		int cardInforMarginLeft = DensityUtil.dpToPx(5, activity);
		final int cardInforMarginY = DensityUtil.dpToPx(15, activity);
		LinearLayout cardInfoSub1 = new LinearLayout(activity);
		// The note further down is placed BELOW id 2177. If this id changes without that rule, the
		// rule finds no sibling and the note moves to the top of cardInfoLayout.
		cardInfoSub1.setId(2177);
		rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, cardInfoLayoutHeight);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		cardInfoSub1.setOrientation(LinearLayout.VERTICAL);
		// The panel gets margins of 5 left and right and 10 on top. Its padding, passed in the
		// order the names appear, is left 13, top 13, right 10 and bottom 0.
		rllp.setMargins(cardInforMarginLeft, cardInforPaddingTop,
				cardInforMarginLeft, 0);
		// The panel background is fetched by name through the ResourceHelper instance, not by an
		// Android resource id.
		cardInfoSub1.setBackgroundDrawable(ResourceHelper
				.getInstance(activity).getNinePatchDrawable(
						"bg_order_info"));
		cardInfoSub1.setPadding(cardInforPaddingLeft, cardInforPaddingLeft,
				cardInforPaddingTop, 0);
		cardInfoLayout.addView(cardInfoSub1, rllp);

		// 交易信息标题
		TextView cardInfoTitle = new TextView(activity);
		cardInfoTitle.setId(2178);
		cardInfoTitle.setTextColor(Color.BLACK);
		cardInfoTitle.setTextSize(15);
		cardInfoTitle.setText("商品名称     三国杀元宝");
		LinearLayout.LayoutParams llllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llllp.setMargins(cardInforPaddingTop, cardInforMarginLeft,
				cardInforPaddingTop, 0);
		// While GONE, this line takes no space inside the fixed 80-high panel.
		cardInfoTitle.setVisibility(View.GONE);
		cardInfoSub1.addView(cardInfoTitle, llllp);


		// 游戏卡充值金额
		TextView cardInfoTitle1 = new TextView(activity);
		cardInfoTitle1.setTextColor(Color.BLACK);
		cardInfoTitle1.setTextSize(15);
		cardInfoTitle1.setId(Id_List.gamecard_charge_amount);
		// All three lines in this panel start GONE. Until their visibility changes, the panel
		// shows only its nine-patch background at full height.
		cardInfoTitle1.setVisibility(View.GONE);
		ResourceHelper.getInstance(activity);
		// Both amount lines start with the same ResourceHelper string, "pay_back_aibeibi_text".
		cardInfoTitle1.setText(ResourceHelper.getString("pay_back_aibeibi_text"));
		llllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This line gets 10 on every side, which also sets the gap above the pay-amount line.
		llllp.setMargins(cardInforPaddingTop, cardInforPaddingTop,
				cardInforPaddingTop, cardInforPaddingTop);
		cardInfoSub1.addView(cardInfoTitle1, llllp);


		// 游戏卡实付金额
		TextView cardInfoTitle2 = new TextView(activity);
		cardInfoTitle2.setTextColor(Color.GRAY);
		cardInfoTitle2.setTextSize(15);
		cardInfoTitle2.setId(Id_List.gamecard_pay_amount);
		cardInfoTitle2.setVisibility(View.GONE);
		ResourceHelper.getInstance(activity);
		cardInfoTitle2.setText(ResourceHelper.getString("pay_back_aibeibi_text"));
		llllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DensityUtil.dpToPx(30, activity);
		int cardTypelayoutMarginTop = DensityUtil.dpToPx(20, activity);
		// The top margin is 0 here because the charge line above already leaves 10 below itself.
		llllp.setMargins(cardInforPaddingTop, 0, cardInforPaddingTop, cardInforPaddingTop);
		cardInfoSub1.addView(cardInfoTitle2, llllp);

		// 订单信息
		TextView cardInfoTitle3 = new TextView(activity);
		cardInfoTitle3.setTextColor(Color.GRAY);
		cardInfoTitle3.setTextSize(12);
		cardInfoTitle3.setId(Id_List.gamecard_goods_name);
		cardInfoTitle3.setText("说明： 应付总额包含订单金额60元，手续费2.5元");
		rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This places the note under the 80-high panel inside the same RelativeLayout, with
		// margins of 10 left, 5 top and 5 bottom.
		rllp.addRule(RelativeLayout.BELOW, 2177);
		rllp.setMargins(cardInforPaddingTop, cardInforMarginLeft, 0,
				cardInforMarginLeft);
		cardInfoLayout.addView(cardInfoTitle3, rllp);


		LinearLayout cardTypeParent = new LinearLayout(activity);
		cardTypeParent.setOrientation(LinearLayout.VERTICAL);
		// The white rounded card holds the input rows. Its 10 side margins match the panel's
		// horizontal inset plus the panel's own 5.
		cardTypeParent.setBackgroundDrawable(ShapeDrawables
				.createWhiteRoundedBackground(activity));
		// This is the same 10 value as cardInforPaddingTop, reused as the horizontal padding of
		// each row.
		final int paddingBetweenSubviews = cardInforPaddingTop;
		LinearLayout.LayoutParams components_layout_params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		DensityUtil.dpToPx(3, activity);
		components_layout_params.setMargins(cardInforPaddingTop,
				cardInforPaddingTop, cardInforPaddingTop, 0);
		lllp.addView(cardTypeParent, components_layout_params);


		// 游戏卡类型选择按钮
		FrameLayout cardTypeSelect = new FrameLayout(activity);
		cardTypeSelect.setId(Id_List.card_type);
		cardTypeSelect.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		cardTypeParent.addView(cardTypeSelect);
		// The first row gets 20 on top and 10 below. The three later rows use 5 above and 5 below.
		cardTypeSelect.setPadding(paddingBetweenSubviews,
				cardTypelayoutMarginTop, paddingBetweenSubviews,
				paddingBetweenSubviews);
		// CardTypeFactory supplies this row's content, while the FrameLayout around it carries the
		// Id_List id.
		View select = CardTypeFactory.createCardType(activity);
		cardTypeSelect.addView(select);

		View firstDivider = new View(activity);
		cardTypeParent.addView(firstDivider);
		// The height 1 goes into LayoutParams as raw pixels, not through dpToPx, so the divider
		// stays one pixel thin at every density.
		firstDivider.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		firstDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));

		FrameLayout cardDenoSelect = new FrameLayout(activity);
		cardDenoSelect.setId(Id_List.gamecard_card_deno);
		cardDenoSelect.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		cardTypeParent.addView(cardDenoSelect);
		cardDenoSelect.setPadding(paddingBetweenSubviews,
				cardInforMarginLeft, paddingBetweenSubviews,
				cardInforMarginLeft);
		// Each of the last three rows is its own LabelEditRow instance. They can only be told
		// apart by the distinct Id_List id on each FrameLayout wrapper.
		View gameCardIDLayout = LabelEditRow.createLabelEditRow(activity);
		cardDenoSelect.addView(gameCardIDLayout);

		View firstDivider2 = new View(activity);
		cardTypeParent.addView(firstDivider2);
		firstDivider2.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		firstDivider2.setBackgroundColor(Color.parseColor("#b0b0b0"));

		FrameLayout cardNumSelect = new FrameLayout(activity);
		cardNumSelect.setId(Id_List.card_num);
		cardNumSelect.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		cardTypeParent.addView(cardNumSelect);
		cardNumSelect.setPadding(paddingBetweenSubviews,
				cardInforMarginLeft, paddingBetweenSubviews,
				cardInforMarginLeft);
		View gameCardNumLayout = LabelEditRow.createLabelEditRow(activity);
		cardNumSelect.addView(gameCardNumLayout);


		View firstDivider3 = new View(activity);
		cardTypeParent.addView(firstDivider3);
		firstDivider3.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, 1));
		firstDivider3.setBackgroundColor(Color.parseColor("#b0b0b0"));


		FrameLayout gameCardPwdSelect = new FrameLayout(activity);
		gameCardPwdSelect.setId(Id_List.card_pwd);
		gameCardPwdSelect.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		cardTypeParent.addView(gameCardPwdSelect);
		gameCardPwdSelect.setPadding(paddingBetweenSubviews,
				cardInforMarginLeft, paddingBetweenSubviews,
				cardInforMarginLeft);
		View gameCardPwdLayout = LabelEditRow.createLabelEditRow(activity);
		gameCardPwdSelect.addView(gameCardPwdLayout);

		// 提示信息
		TextView promoteInfor = new TextView(activity);
		promoteInfor.setId(Id_List.warn);
		// Added last to the scroll content, so the warning sits under the input card. It starts
		// with no text.
		lllp.addView(promoteInfor);
		llllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The warning line gets 10 on the sides and 15 on top to separate it from the card.
		llllp.setMargins(cardInforPaddingTop,  cardInforMarginY,
				cardInforPaddingTop, 0);
		promoteInfor.setLayoutParams(llllp);
		promoteInfor.setTextColor(Color.parseColor("#575757"));
		promoteInfor.setTextSize(14);

		// 确认按钮
		Button gamecConfirmButton = new Button(activity);
		ResourceHelper.getInstance(activity);
		// The scroll view's ABOVE rule names Id_List.pay_btn, while this button takes
		// ResourceHelper's "pay_btn". The scroll area stops above the button only while both
		// resolve to the same value.
		gamecConfirmButton.setId(ResourceHelper.getId("pay_btn"));
		gamecConfirmButton.setTextSize(20);
		gamecConfirmButton.setText("支付");
		gamecConfirmButton.setTextColor(Color.WHITE);
		int p = DensityUtil.dpToPx(7, activity);
		// The 7 padding on all sides is applied before the background drawable is set.
		gamecConfirmButton.setPadding(p, p, p, p);
		gamecConfirmButton.setBackgroundDrawable(ButtonStyles
				.createConfirmButton(activity));

		final int height = DensityUtil.dpToPx(40, activity);
		rllp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		rllp.setMargins(cardInforPaddingTop, 0, cardInforPaddingTop,
				cardInforMarginLeft); // 顶部不需要任何与其它部件的间距
		// RelativeLayout resolves rules by sibling id, not by the order children are added. This
		// lets the earlier scroll view sit ABOVE this later button.
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		rlayout4Pay.addView(gamecConfirmButton, rllp);


		// The root is returned unattached, with the title bar, scroll view and button as its three
		// direct children.
		return rlayout4Pay;
	}
}
