/*
 * Builds a variant of the card payment page in code and returns its root RelativeLayout. It has a
 * title bar on top and a 40-high confirm button pinned to the bottom, with a ScrollView bounded
 * between them by BELOW and ABOVE rules. The scroll view adds a 5 top gap. Its single LinearLayout
 * child stacks four blocks. First is a nine-patch order panel showing one tip line, with a hidden
 * goods-name line above it. Then come a note, a white rounded card, and a warning line. The card
 * holds two CardTypeFactory rows followed by two LabelEditRow rows, split by one-pixel grey
 * dividers. The BELOW, ABOVE and panel-anchor rules rely on the ids given to their targets staying
 * in step.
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

public final class PayTipPageLayout {
   
    /**
     * Each call creates a new view tree. The Activity is needed for views, DensityUtil sizes and
     * ResourceHelper lookups.
     */
    public static View createPayTipPage(Activity activity) {

        // 最外层容器，以RelativeLayout嵌套
        RelativeLayout rlayout4Pay = new RelativeLayout(activity);
        rlayout4Pay.setLayoutParams(
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rlayout4Pay.setBackgroundColor(Color.parseColor("#e1e1e1"));

        // 加载标题栏
        FrameLayout titleLayout = new FrameLayout(activity);
        ResourceHelper.getInstance(activity);
        // The "titlebar" id is the anchor of the scroll view's BELOW rule further down.
        titleLayout.setId(ResourceHelper.getId("titlebar"));
        titleLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View titleBar = TitleBarLayout.createTitleBar(activity);
        titleLayout.addView(titleBar);
        // The title bar is added without rules, so it stays at the root's top-left.
        rlayout4Pay.addView(titleLayout);

        // 滚动区域
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setId(Id_List.scroll);
        scrollView.setScrollbarFadingEnabled(false);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //滚动区域的最底部不能跑到确认按钮上面
        rllp.addRule(RelativeLayout.ABOVE, Id_List.pay_btn);
        // This leaves a 5 gap between the title bar and the start of the scrolling content.
        rllp.topMargin = DensityUtil.dpToPx(5, activity);
        ResourceHelper.getInstance(activity);
        // Together with the ABOVE rule, this bounds the scroll view between the title bar and the
        // confirm button.
        rllp.addRule(RelativeLayout.BELOW,ResourceHelper.getId("titlebar"));
        rlayout4Pay.addView(scrollView, rllp);
        
        // 滚动内容布局
        LinearLayout lllp = new LinearLayout(activity);
        lllp.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes only one direct child, so every block below is added to this
        // LinearLayout.
        scrollView.addView(lllp, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 用于显示交易信息
        RelativeLayout rlayoutChargeInfo = new RelativeLayout(activity);
        lllp.addView(rlayoutChargeInfo, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        final int subLLayoutChargeHeight = DensityUtil.dpToPx(80, activity);
        final int subLLayoutPaddingLeft = DensityUtil.dpToPx(13, activity);
        final int subLLayoutPaddingTop = DensityUtil.dpToPx(10, activity);
        final int subLLayoutMarginTop = DensityUtil.dpToPx(5, activity);
        final int textPromotionMarginTop = DensityUtil.dpToPx(15, activity);
        LinearLayout subLLayoutChargeInfo = new LinearLayout(activity);
        // The note placed later uses a BELOW rule on id 2178. Both must change together, or the
        // note falls back to the top of rlayoutChargeInfo.
        subLLayoutChargeInfo.setId(2178);
        rllp = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, subLLayoutChargeHeight);
        // The panel has a fixed height of 80, with margins of 5 left, 10 top, 5 right and 0
        // bottom.
        rllp.setMargins(subLLayoutMarginTop, subLLayoutPaddingTop, subLLayoutMarginTop, 0);
        subLLayoutChargeInfo.setOrientation(LinearLayout.VERTICAL);
        subLLayoutChargeInfo.setBackgroundDrawable(ResourceHelper.getInstance(activity).getNinePatchDrawable("bg_order_info"));
        // Passed in name order, the padding comes out as left 13, top 13, right 10 and bottom 0.
        subLLayoutChargeInfo.setPadding(subLLayoutPaddingLeft,subLLayoutPaddingLeft,subLLayoutPaddingTop,0);
        rlayoutChargeInfo.addView(subLLayoutChargeInfo, rllp);


        TextView goodsnameChargeInfo = new TextView(activity);
        goodsnameChargeInfo.setTextColor(Color.BLACK);
        goodsnameChargeInfo.setTextSize(15);
        goodsnameChargeInfo.setId(2179);
        goodsnameChargeInfo.setText("商品名称     三国杀元宝");

        LinearLayout.LayoutParams llllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llllp.setMargins(subLLayoutPaddingTop, subLLayoutMarginTop, subLLayoutPaddingTop, 0);
        // The goods-name line starts GONE, leaving the tip line below as the only visible text in
        // the panel.
        goodsnameChargeInfo.setVisibility(View.GONE);
        subLLayoutChargeInfo.addView(goodsnameChargeInfo, llllp);



        TextView countChargeInfo = new TextView(activity);
        countChargeInfo.setTextColor(Color.parseColor("#575757"));
        countChargeInfo.setTextSize(15);
        // The tip line is visible from the start, showing the ResourceHelper string
        // "pay_back_aibeibi_text" under the id Id_List.pay_tip.
        countChargeInfo.setId(Id_List.pay_tip);
        ResourceHelper.getInstance(activity);
        countChargeInfo.setText(ResourceHelper.getString("pay_back_aibeibi_text"));

        llllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // No top margin is set because the hidden line above takes no space. Here 10 is used on
        // the sides and at the bottom.
        llllp.setMargins(subLLayoutPaddingTop, 0, subLLayoutPaddingTop, subLLayoutPaddingTop);
        subLLayoutChargeInfo.addView(countChargeInfo, llllp);


        TextView exhibitionInfor = new TextView(activity);
        exhibitionInfor.setTextColor(Color.GRAY);
        exhibitionInfor.setTextSize(12);
        exhibitionInfor.setId(Id_List.gamecard_goods_name);
        exhibitionInfor.setText("说明： 应付总额包含订单金额60元，手续费2.5元");

        rllp = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.BELOW, 2178);
        // The note sits under the panel with margins of 10 left, 5 top and 5 bottom.
        rllp.setMargins(subLLayoutPaddingTop, subLLayoutMarginTop, 0, subLLayoutMarginTop);
        rlayoutChargeInfo.addView(exhibitionInfor, rllp);

        LinearLayout mlayoutStartPageExhibition = new LinearLayout(activity);
        mlayoutStartPageExhibition.setOrientation(LinearLayout.VERTICAL);
        mlayoutStartPageExhibition.setBackgroundDrawable(ShapeDrawables
				.createWhiteRoundedBackground(activity));
        // This is the same 10 value as subLLayoutPaddingTop, reused as each row's horizontal
        // padding.
        final int paddingBetweenSubviews = subLLayoutPaddingTop;
        LinearLayout.LayoutParams components_layout_params = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DensityUtil.dpToPx(3, activity);
        // The card gets 10 on the left, top and right, and nothing below, since the warning line
        // supplies its own top gap.
        components_layout_params.setMargins(subLLayoutPaddingTop, subLLayoutPaddingTop, subLLayoutPaddingTop, 0);
        lllp.addView(mlayoutStartPageExhibition, components_layout_params);


        FrameLayout cardTypeLayout = new FrameLayout(activity);
		cardTypeLayout.setId(Id_List.card_type);
        cardTypeLayout.setLayoutParams(new LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mlayoutStartPageExhibition.addView(cardTypeLayout);
        // The first row is padded 10 on all four sides.
        cardTypeLayout.setPadding(paddingBetweenSubviews,
                subLLayoutPaddingTop, paddingBetweenSubviews,
                paddingBetweenSubviews);
        View cardTypeView = CardTypeFactory.createCardType(activity);
		cardTypeLayout.addView(cardTypeView);



        View firstDivider = new View(activity);
		mlayoutStartPageExhibition.addView(firstDivider);
		// The height 1 is raw pixels, not passed through dpToPx, so the divider is one pixel thin
		// on every screen.
		firstDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                1));
		firstDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));



        FrameLayout selectCardBureauLayout = new FrameLayout(activity);
		// Like the first row, the second row is built by CardTypeFactory, but its wrapper carries
		// Id_List.card_deno. The two rows can only be told apart by these wrapper ids.
		selectCardBureauLayout.setId(Id_List.card_deno);
		selectCardBureauLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mlayoutStartPageExhibition.addView(selectCardBureauLayout);
		selectCardBureauLayout.setPadding(paddingBetweenSubviews,
                subLLayoutPaddingTop, paddingBetweenSubviews, subLLayoutPaddingTop);
		View selectCardBureau = CardTypeFactory.createCardType(activity);
		selectCardBureauLayout.addView(selectCardBureau);

        View secondDivider = new View(activity);
		mlayoutStartPageExhibition.addView(secondDivider);
		secondDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                1));
		secondDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));


        FrameLayout selectCardLayout = new FrameLayout(activity);
		selectCardLayout.setId(Id_List.card_num);
		selectCardLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mlayoutStartPageExhibition.addView(selectCardLayout);
		selectCardLayout.setPadding(paddingBetweenSubviews,
                subLLayoutMarginTop, paddingBetweenSubviews, subLLayoutMarginTop);
		// The third and fourth rows are separate LabelEditRow instances, told apart only by
		// card_num and card_pwd on their FrameLayout wrappers.
		View selectCard = LabelEditRow.createLabelEditRow(activity);
		selectCardLayout.addView(selectCard);

		View thirdDivider = new View(activity);
		mlayoutStartPageExhibition.addView(thirdDivider);
		thirdDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                1));
		thirdDivider.setBackgroundColor(Color.parseColor("#b0b0b0"));



        FrameLayout selectCardKeyLayout = new FrameLayout(activity);
		selectCardKeyLayout.setId(Id_List.card_pwd);
		selectCardKeyLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mlayoutStartPageExhibition.addView(selectCardKeyLayout);
		selectCardKeyLayout.setPadding(paddingBetweenSubviews,
                subLLayoutMarginTop, paddingBetweenSubviews, subLLayoutMarginTop);
		View selectCardKey = LabelEditRow.createLabelEditRow(activity);
		selectCardKeyLayout.addView(selectCardKey);



        // 提示信息
        TextView textPromotion = new TextView(activity);
        textPromotion.setId(Id_List.warn);
        // The warning line goes last in the scroll content, under the card, and starts empty.
        lllp.addView(textPromotion);
        llllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // It gets 10 on the sides and a 15 top margin to separate it from the card.
        llllp.setMargins(subLLayoutPaddingTop, textPromotionMarginTop, subLLayoutPaddingTop, 0);
        textPromotion.setLayoutParams(llllp);
        textPromotion.setTextColor(Color.parseColor("#575757"));
        textPromotion.setTextSize(14);

        // 确认按钮
        Button confirmBtn = new Button(activity);
        ResourceHelper.getInstance(activity);
        // The scroll view's ABOVE rule names Id_List.pay_btn, while this button takes
        // ResourceHelper's "pay_btn". The scroll area ends above the button only when the two
        // values are equal.
        confirmBtn.setId(ResourceHelper.getId("pay_btn"));
        confirmBtn.setTextSize(20);
        confirmBtn.setText("支付");
        confirmBtn.setTextColor(Color.WHITE);
        final int buttonPadding = DensityUtil.dpToPx(7, activity);
        // The 7 padding is set on every side before the confirm background drawable is applied.
        confirmBtn.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        confirmBtn.setBackgroundDrawable(ButtonStyles.createConfirmButton(activity));

        final int btnHeight = DensityUtil.dpToPx(40, activity);
        rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
        // 顶部不需要任何与其它部件的间距
        rllp.setMargins(subLLayoutPaddingTop, 0, subLLayoutPaddingTop, subLLayoutPaddingTop);
        // The button is pinned to the root's bottom edge with a 10 bottom margin. Because
        // RelativeLayout resolves rules by id, the earlier scroll view can still refer to it.
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlayout4Pay.addView(confirmBtn, rllp);

        // The root returned holds three direct children: the title wrapper, the scroll view and
        // the confirm button.
        return rlayout4Pay;
    }
}
