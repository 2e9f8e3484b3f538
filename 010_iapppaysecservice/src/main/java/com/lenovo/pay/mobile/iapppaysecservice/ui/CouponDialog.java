/*
 * Builds a modal coupon list dialog in code and drives coupon claiming from it. The constructor
 * lays out a blue panel holding a hidden close button and a scrolling vertical list. addItems then
 * adds one titled card per CouponItem, with a claim button that is enabled only when the item has
 * an action code. A click on an enabled button sends a CouponClaimRequest through PayManager with
 * a ClaimCallback, which writes back into claimed, balance and totalBonus and calls applyBalance.
 * applyBalance reprices the session after a successful claim and folds any pending bonus into the
 * UserInfoManager balance.
 */
package com.lenovo.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.model.CouponItem;
import com.lenovo.pay.mobile.protocol.request.CouponClaimRequest;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

import java.util.ArrayList;

public final class CouponDialog
{
	// 保存关闭按钮的引用，以便添加监听器
	private ImageButton closeButton;
	// 保存item列表容器（LinearLayout）的引用，用于动态添加后续的item
	private LinearLayout listContainer;
	
	
	// 所弹出的对话框包含的优惠券信息
	private String title;
	private String detail;
	/**
	 * These three fields are overwritten for each item in addItems, so after construction they
	 * hold the last coupon's values.
	 */
	private String condition;
	
	// 记录当前session
	PayController session;
	
	// 弹出的对话框
	private PayDialog dialog;
	/**
	 * Set only by ClaimCallback on a code-0 reply; while it is true, every applyBalance call asks
	 * the session to reprice.
	 */
	boolean claimed = false;
	/**
	 * Balance from the latest successful CouponClaimResponse, written and logged by ClaimCallback.
	 */
	int balance = 0;
	/**
	 * Sum of the bonus amounts parsed from claim responses, until applyBalance applies it. It is
	 * used only while it is above zero.
	 */
	double totalBonus = 0.0d;
	
	private Handler handler = new Handler();

	// 构造函数，传入两个参数：当前session和优惠券数组
	public CouponDialog(PayController session, ArrayList couponList)
	{
		this.session = session;
		this.dialog = new PayDialog(session.activity);

		// 优惠券数量
		int len = couponList.size();
		Activity activity = session.activity;

		// 创建对话框布局
		FrameLayout layout = new FrameLayout(activity);
		int width = DensityUtil.toPx(350, activity);
		int height = -1;
		// -1 and -2 are the literal values of ViewGroup.LayoutParams.MATCH_PARENT and
		// WRAP_CONTENT, used this way throughout the class.
		layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		layout.setMinimumWidth(DensityUtil.toPx(200, activity));

		// 创建item容器布局
		LinearLayout vcouponLayout = new LinearLayout(activity);

		// Both branches replace the starting width and height, so the panel always gets explicit
		// sizes: 400 by 210 dp in landscape, and in portrait 300 dp wide and 220 dp tall for a
		// single coupon or 350 dp otherwise.
		if (PayConfig.isLandscape)
		{
			height = DensityUtil.toPx(210, activity);
			width = DensityUtil.toPx(400, activity);
		} else
		{
			if (len == 1)
				height = DensityUtil.toPx(220, activity);
			else
				height = DensityUtil.toPx(350, activity);
			width = DensityUtil.toPx(300, activity);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		int margin = DensityUtil.toPx(10, activity);
		params.leftMargin = margin;
		params.rightMargin = margin;
		vcouponLayout.setLayoutParams(params);
		vcouponLayout.setOrientation(LinearLayout.VERTICAL);
		vcouponLayout.setBackgroundColor(Color.parseColor("#3979D8"));
		layout.addView(vcouponLayout);

		// 创建关闭按钮
		LinearLayout closeBtnContainer = new LinearLayout(activity);
		closeBtnContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		vcouponLayout.addView(closeBtnContainer);

		ImageButton closeBtn = new ImageButton(activity);
		// The ID lets the constructor find the button again after setContentView and lets
		// closeListener recognise it, so it must stay equal to that case label.
		closeBtn.setId(13056);
		
		width = DensityUtil.toPx(40, activity);
		height = DensityUtil.toPx(30, activity);
		int paddingTop = DensityUtil.toPx(6, activity);
		// The button is a 30 dp square; the 40 dp value now held in width serves only as its left
		// padding.
		closeBtn.setLayoutParams(new LinearLayout.LayoutParams(height, height));
		closeBtn.setPadding(width, paddingTop, paddingTop, paddingTop);
		closeBtn.setBackgroundDrawable(ResourceHelper.getInstance(activity)
				.getDrawable("close_btn"));
		// 放置向右居中
		closeBtnContainer.setGravity(Gravity.RIGHT);
		closeBtn.setVisibility(View.GONE);
		closeBtnContainer.addView(closeBtn);
		// end 关闭按钮

		// 创建滚动层
		ScrollView vcouponScrollView = new ScrollView(activity);
		vcouponScrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		vcouponLayout.addView(vcouponScrollView);

		// 创建滚动层容器
		LinearLayout vcouponScrollLayout = new LinearLayout(activity);
		// The constructor looks this ID up below to obtain listContainer, the parent of every
		// coupon card.
		vcouponScrollLayout.setId(13063);
		vcouponScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,
				-2));
		vcouponScrollLayout.setOrientation(LinearLayout.VERTICAL);
		vcouponScrollView.addView(vcouponScrollLayout);
		// end 滚动层容器
		dialog.setContentView(layout);

		dialog.setCanceledOnTouchOutside(false);


		// Both lookups run after setContentView. addItems comes last because it adds each card to
		// listContainer; with a null or empty list the panel stays empty.
		closeButton = ((ImageButton) layout.findViewById(13056));
		closeButton.setOnClickListener(this.closeListener);
		listContainer = ((LinearLayout) layout
				.findViewById(13063));

		addItems(couponList);

	}

	
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it; clicks from any view other than the close button do nothing.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case 13056 :
				applyBalance();
			}
		}
	};

	/**
	 * 添加优惠券项的逻辑
	 * @param couponList 优惠券数组
	 */
	private void addItems(ArrayList couponList)
	{
		// 无 优惠券时不执行
		if(couponList == null || couponList.size()<=0){
			return;
		}
		
		for (int i = 0; i < couponList.size(); ++i)
		{
			Activity activity = session.activity;

			// 创建Item并添加
			LinearLayout vcouponItem = new LinearLayout(activity);
			int width = -1;
			int height = -2;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			// Each iteration resets margin to 20 dp here, so the 4 dp value assigned to it in the
			// block below does not carry over to the next card.
			int margin = DensityUtil.toPx(20, activity);
			int bottomMargin = DensityUtil.toPx(15, activity);
			params.bottomMargin = bottomMargin;
			params.leftMargin = margin;
			params.rightMargin = margin;
			vcouponItem.setLayoutParams(params);
			vcouponItem.setOrientation(LinearLayout.VERTICAL);
			int padding = DensityUtil.toPx(10, activity);
			{
				// 创建item中的标题项
				TextView tvTitle = new TextView(activity);
				tvTitle.setId(13057);
				params = new LinearLayout.LayoutParams(-1, -2);
				params.setMargins(0, padding, 0, 0);
				tvTitle.setLayoutParams(params);
				// Placeholder text; the coupon's title and description replace it once the card is
				// built.
				tvTitle.setText("标题一");
				tvTitle.setTextColor(Color.parseColor("#D3B94E"));
				tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
				tvTitle.setTextSize(20);
				tvTitle.getPaint().setFakeBoldText(true);

				vcouponItem.addView(tvTitle);

				// 创建详情层
				LinearLayout vcouponDetailLayout = new LinearLayout(activity);
				params = new LinearLayout.LayoutParams(-1, -2);
				params.topMargin = padding;
				vcouponDetailLayout.setLayoutParams(params);
				vcouponDetailLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				vcouponDetailLayout.setBackgroundDrawable(ResourceHelper
						.getInstance(activity).getDrawable("item_bg"));
				vcouponDetailLayout.setOrientation(LinearLayout.VERTICAL);
				vcouponItem.addView(vcouponDetailLayout);

				TextView tvDetail = new TextView(activity);
				tvDetail.setId(13059);
				params = new LinearLayout.LayoutParams(-1, -2);
				// margin still holds the card's 20 dp here, giving 20 dp above and below the
				// description and 10 dp at its sides.
				params.setMargins(padding, margin, padding, margin);
				tvDetail.setLayoutParams(params);
				tvDetail.setText("详情1");
				tvDetail.setTextColor(Color.parseColor("#966925"));
				tvDetail.setTextSize(16);
				vcouponDetailLayout.addView(tvDetail);

				Button vcouponClaim = new Button(activity);
				vcouponClaim.setId(13061);
				vcouponClaim.setBackgroundDrawable(ButtonStyles
						.createConfirmButton(activity));
				margin = DensityUtil.toPx(4, activity);
				int bmargin = DensityUtil.toPx(15, activity);
				height = DensityUtil.toPx(45, activity);
				width = DensityUtil.toPx(145, activity);
				params = new LinearLayout.LayoutParams(width, height);
				params.setMargins(0, 0, 0, bmargin);
				vcouponClaim.setLayoutParams(params);
				vcouponClaim.setText("我要领取V币");
				vcouponClaim.setTextColor(Color.WHITE);
				vcouponDetailLayout.addView(vcouponClaim);
			}

			// 获取item中的对象，用于添加事件及设置数据
			View couponView = vcouponItem;
			// findViewById searches only this card's subtree, so every card can reuse the same
			// three IDs without picking up another card's views.
			TextView tvTitle = (TextView) couponView
					.findViewById(13057);
			TextView tvDetail = (TextView) couponView
					.findViewById(13059);
			// Declared final so the anonymous click listener below can capture this card's button.
			final Button btnClaim = (Button) couponView
					.findViewById(13061);

			// 获取该item的信息
			this.title = ((CouponItem) couponList.get(i)).getTitle();
			this.detail = ((CouponItem) couponList.get(i)).getDescription();
			this.condition = ((CouponItem) couponList.get(i)).getActionCode();
			

			// 为新添加的item设置数据
			if (TextUtils.isEmpty(this.condition))
			{
				btnClaim.setBackgroundDrawable(ResourceHelper.getInstance(
						session.activity)
						.getNinePatchDrawable("un_press"));
				btnClaim.setClickable(false);
			} else {
				btnClaim.setBackgroundDrawable(ResourceHelper.getInstance(
						session.activity).getNinePatchDrawable("press"));
				btnClaim.setClickable(true);
			}
			
			tvTitle.setText(this.title);
			tvDetail.setText(this.detail);

			// 为新添加的item事件监听
			btnClaim.setTag(couponList.get(i));
			btnClaim.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String code = ((CouponItem) btnClaim
							.getTag()).getActionCode();
					if (!TextUtils.isEmpty(code))
					{
						CouponClaimRequest request = new CouponClaimRequest();
						request.setActionCode(code);
						// The new ClaimCallback ties the reply to this card's button and to this
						// dialog.
						PayManager.getInstance().sendRequest(
								session.activity,
								request,
								new ClaimCallback(CouponDialog.this,
										btnClaim, session.activity, "正在领取V币，请稍后"));
					}
				}
			});

			// 将新添加的item加入优惠券列表ScrollView对象中
			listContainer.addView(couponView);
			// end item列表关键代码
		}
	}
	
	/**
	 * 已领取过优惠券时刷新session；
	 * 有赠送金额时，将当前显示的金额与赠送金额相加，并据此更新用户余额
	 */
	public void applyBalance() {
	
		// claimed and totalBonus change only on a code-0 claim reply, so without a successful
		// claim this call does nothing.
		if(claimed)
			this.session.remotePricing2(false, false);
		// Example: amount text "6" and totalBonus 2.5 give 8.5, stored as balance 85 (tenths,
		// truncated by the int cast). The amount text must parse as a double. totalBonus is then
		// cleared: the repricing shows the new balance, so a later call adds only newer claims.
		if(totalBonus>0){
			double total = Double.parseDouble(session.payView.balanceTv.getText().toString()) + totalBonus;
			UserInfoManager.getInstance().balance = (int) (total*10);
			totalBonus = 0;
		}
		
	}

	/**
	 * 显示对话框
	 */
	public void show()
	{
		this.dialog.show();
	}

}
