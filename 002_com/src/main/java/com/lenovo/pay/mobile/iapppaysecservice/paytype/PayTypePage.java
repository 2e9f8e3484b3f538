/*
 * Builds the payment-method chooser page. onContentReady keeps only the controller's payItems that
 * pass PayAccountOptions.isValidAccountType, fills the warning, tip and balance texts, and then
 * lays out one button per option, two per row, using one of two builders chosen by
 * PayConfig.alternateLayout. Both builders share the same row algorithm: an even position opens a
 * new horizontal row in payGrid, each cell gets weight 1, and an odd total is padded with an empty
 * weighted cell. Every button's click passes its own PayAccountOptions and the host page to
 * PayDispatcher.dispatch. Account type 15 options that carry payAccountInfo show a card view
 * filled from that info, decrypted with the PayManager session key, and the parsed card ID is
 * stored in host.controller.bindCardInfo.
 */
package com.lenovo.pay.mobile.iapppaysecservice.paytype;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.model.BankCard;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardDiscountView;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardView;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.PayButtonLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.PayTypeLayout;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public final class PayTypePage extends BasePage {

	/**
	 * Options that passed isValidAccountType, in payItems order. onContentReady appends to it and
	 * the row builders only read it, so it must be filled before either builder runs.
	 */
	ArrayList payTypes = new ArrayList();
	/**
	 * Container that receives one horizontal LinearLayout per row of two buttons. It is looked up
	 * in onContentReady before any row is added.
	 */
	LinearLayout payGrid;
    TextView tipText;
    TextView warnText;
    TextView balanceText;

    /**
     * Builds the page view with PayTypeLayout from the given page's controller activity. It passes
     * that view and the pay_pay_type title string id to the base class.
     */
    public PayTypePage(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage payController) {
        super(payController, ResourceUtil.getStringId("pay_pay_type"), PayTypeLayout.buildView(payController.controller.activity) );
    }
    
	/**
	 * Does nothing, because all content is built once in onContentReady.
	 */
	public final void onShow() {

	}

	/**
	 * Runs the steps in a fixed order: find the grid, filter the options into payTypes, set the
	 * texts, then build the rows. The builders iterate payTypes, so the filtering must come first.
	 */
	@Override
	protected final void onContentReady(View contentView) {
		
		payGrid = (LinearLayout) contentView.findViewById( ResourceUtil.getId("pay_type_grid"));
        // A null or empty payItems leaves payTypes empty. Neither builder then adds a row, and the
        // padding step is skipped because pos stays 0.
        if (( host.controller.payItems != null) && ( !host.controller.payItems.isEmpty())) {
            for (PayAccountOptions payOption : (ArrayList<PayAccountOptions>) host.controller.payItems) {
                // Options whose account type fails the validity check are dropped here, so they
                // never get a button.
                if (PayAccountOptions.isValidAccountType(payOption.getPayAccount()))
                	payTypes.add(payOption);
            }
        }
        
        warnText = (TextView)contentView.findViewById(ResourceUtil.getId("pay_type_warn"));
        warnText.setText(ResourceUtil.getString("pay_type_warn1"));
        tipText = (TextView)contentView.findViewById(ResourceUtil.getId("pay_type_tip"));
        // The tip view starts out empty.
        tipText.setText("");
        
        // This view is found by a fixed numeric id rather than through ResourceUtil.getId.
        balanceText = (TextView) contentView.findViewById( 0x669933);
        String balance = host.controller.formatBalance(UserInfoManager.getInstance().balance);
        // Html.fromHtml renders the formatted balance and the unit from getBalanceUnit in two
        // different colours after the fixed label.
        balanceText.setText(Html.fromHtml("余额："
				+ "<Font color=\"#ff9933\">" + balance + "</Font>"
				+ "<Font color=\"#0066cc\">个" + host.controller.getBalanceUnit() + "</Font>"));
		
		// Both builders produce the same two-column grid. They differ in how each cell's view is
		// created and in the margins they give it.
		if (PayConfig.alternateLayout) {
			buildCodeRows();
		} else {
			buildInflatedRows();
		}
	}

	/**
	 * Builds every cell from a prebuilt view. Type 15 options with non-empty payAccountInfo use
	 * BankCardDiscountView, and every other type, including 7, uses the generic PayButtonLayout
	 * button.
	 */
	private void buildInflatedRows() {
		// This one-dip gap, in pixels, goes on the inner side of each cell, so two neighbouring
		// cells end up two margins apart.
		final int margin = DensityUtil.dip2px(1, host.controller.activity);

		// pos counts the cells placed so far, and pos % 2 gives the column. For example, the third
		// option has pos 2, so it opens a new row and sits in the left column.
		int pos = 0;
		LinearLayout line = null;
		for (final PayAccountOptions payOption : (ArrayList<PayAccountOptions>) payTypes) {
			// The first option always has pos 0, so a row exists before the first addView. Later,
			// the current row is reused for every odd pos.
			if (pos % 2 == 0) { // 首列，生成行
				int h = DensityUtil.dip2px(1, host.controller.activity);
				line = new LinearLayout(host.controller.activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, h, 0, h);
				line.setLayoutParams(lp);
				line.setOrientation(LinearLayout.HORIZONTAL);
				payGrid.addView(line);
			}

			View b;
			// The discount is read once here and decides both the badge text and whether a
			// charge-formatting call is made.
			int discount = payOption.getDiscount();
            String text1 = payOption.getPayAccountDesc();
            // Only a type 15 option with non-empty payAccountInfo gets the card view. A type 15
            // option without that info falls through to the generic button and its caption.
            if (( payOption.getPayAccount() ) == 15 && ( !TextUtils.isEmpty( payOption.payAccountInfo ))) {
                Logger.debug("一键支付");
                b = BankCardDiscountView.createBankCardDiscountView(host.controller.activity);
                b.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"),
    					Color.parseColor("#0294fb")));
                
                // The card view's children are found by fixed numeric ids, and the second block is
                // hidden.
                LinearLayout linearLayout1 = (LinearLayout) b.findViewById( 0x888);
                LinearLayout linearLayout2 = (LinearLayout) b.findViewById( 0x777);
                linearLayout2.setVisibility( View.GONE);
                LinearLayout linearLayout3 = (LinearLayout) linearLayout1.findViewById( 0x101);
                TextView textView3 = (TextView) b.findViewById( 0x222);
                TextView textView1 = (TextView) linearLayout3.findViewById( 0x444);
                textView1.setTextColor( Color.WHITE);
                textView1.setTextSize( 12);
                TextView textView2 = (TextView) linearLayout1.findViewById( 0x666);
                textView2.setTextColor( Color.WHITE);
                textView2.setTextSize( 12);
                
                // The badge is shown first and then hidden again below when the discount is
                // outside 1–99.
                TextView discountText1 = (TextView) b.findViewById( ResourceUtil.getId("pay_btn_discount") );
                discountText1.setVisibility( View.VISIBLE);

                // Values 1–99 become a 折 label. A multiple of ten uses integer division, so 80
                // gives "8折". Any other value keeps one decimal, so 85 gives 8.5 and the label
                // "8.5折". Values of 0, 100 or less hide the badge. Values above 100 also hide it
                // and call formatChargeCost with the option.
                if (discount > 0 && discount < 100) {
                    if ((discount + "").endsWith("0")) {
                    	discountText1.setText(String.format("%d折", discount / 10));
                    } else {
                    	discountText1.setText(String.format("%2.1f折", (double) discount / 10));
                    }
                } else if (discount > 100) {
                    discountText1.setVisibility( View.GONE);
                    host.controller.formatChargeCost(payOption);
                } else {
                	discountText1.setVisibility(View.GONE);
                }

                // The decrypted text is parsed by parseFees into a card list, and only the first
                // card is displayed.
                String des = DesProxy.decrypt(payOption.payAccountInfo, PayManager.getInstance().getSessionKey()); 
                
                List<BankCard> cards = PayAccountOptions.parseFees(des);
                // accountId defaults to empty, so when no card parses, bindCardInfo is set to ""
                // and the card number shows as all asterisks.
                String accountId = "";
                if ((null != cards) && (cards.size() > 0)) {
                	String cardNumber = cards.get(0).cardDesc;      // 银行卡号
                	accountId = cards.get(0).cardId;              // 支付账户ID
                	String bankName = cards.get(0).cardName;          // 银行名称
                	
                	textView2.setText( cards.get(0).cardType);
					textView3.setText(bankName);                               // 银行名称
					// Only cardDesc follows the fixed masked prefix, so the shown number is never
					// more than what cardDesc holds.
					textView1.setText("**** **** **** " + cardNumber);         // 银行卡基本信息
                } else {
					textView1.setText("**** **** **** ****");
                }
        		// bindCardInfo is shared controller state. Every qualifying type 15 option
        		// overwrites it, so with several such options the last one processed wins.
        		host.controller.bindCardInfo = accountId;                           // 账户ID，一键支付

                // The whole card view is the click target here. The generic buttons attach their
                // listener to the pay_btn child instead.
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayDispatcher.dispatch( PayTypePage.this.host, payOption, null);
                    }
                });
            } else {
                b = com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout.createPayButton(host.controller.activity);

                ImageView imageView = (ImageView) b.findViewById(ResourceUtil.getId("pay_btn_img"));
                TextView textView = (TextView) b.findViewById(ResourceUtil.getId("pay_btn_text"));
                TextView discountText = (TextView) b.findViewById(ResourceUtil.getId("pay_btn_discount"));
                View payBtn = b.findViewById(ResourceUtil.getId("pay_btn"));
                payBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
                // Both caption views are found by fixed numeric ids.
                TextView payBtnPrompt = (TextView) b.findViewById(545);
                TextView payBtnPrompt2 = (TextView) b.findViewById(546);
                payBtn.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"),
    					Color.parseColor("#0294fb")));
                
                // The caption depends on the account type. Most listed types hide the first
                // caption and give the second a short text in a light colour. Type 15, which
                // arrives here only without payAccountInfo, keeps both captions. Type 16 keeps the
                // first caption visible but empty. Unlisted types hide both captions.
                if (payOption.getPayAccount() == 10 || payOption.getPayAccount() == 12 ) {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText("无需网银");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 1) {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText( "只需密码");
                	payBtnPrompt2.setTextColor( Color.parseColor( "#8ee0ef"));
                } else if (payOption.getPayAccount() == 9) {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText( "只需密码");
                	payBtnPrompt2.setTextColor( Color.parseColor( "#8ee0ef"));
                } else if (payOption.getPayAccount() == 15) {
                	payBtnPrompt.setText( "尚未绑卡");
                	payBtnPrompt2.setText("无需网银");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 8) {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText("10余种卡");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 5 || payOption.getPayAccount() == 6
                        || payOption.getPayAccount() == 11 || payOption.getPayAccount() == 2) {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText("3家运营商" );
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                }
                else if (payOption.getPayAccount() == 4){
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText("电信联通");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));               	
                }
                else if(payOption.getPayAccount() == 16){
                	payBtnPrompt.setText( "");
                	payBtnPrompt2.setText("无需网银");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                }
                else {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setVisibility( View.GONE);
                }

                textView.setText(text1);
                // The drawable name comes from the account type, so type 8 loads "pay_type_8".
                // Every type that reaches this point needs a drawable with a matching name.
                imageView.setImageDrawable(ResourceUtil.getDrawable("pay_type_" + payOption.getPayAccount()));

                // The same 1–99 label rule as above applies. Here a discount above 100 calls
                // formatChargeText instead of formatChargeCost, and the badge is hidden for every
                // value outside 1–99.
                if (discount > 0 && discount < 100) {
                    if ((discount + "").endsWith("0")) {
                        discountText.setText(String.format("%d折", discount / 10));
                    } else {
                        discountText.setText(String.format("%2.1f折", (double) discount / 10));
                    }
                } else {
                    if (discount > 100)
                    	host.controller.formatChargeText(payOption);
                    discountText.setVisibility(View.GONE);
                }

                // Only the pay_btn child is clickable. Taps on other parts of the cell do not
                // dispatch.
                b.findViewById( ResourceUtil.getId( "pay_btn") )
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                PayDispatcher.dispatch( PayTypePage.this.host, payOption, null);
                            }
                        });
            }

            // Width 0 with weight 1 makes the two cells of a row split its width equally, whatever
            // their content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;

			// The left column gets a right margin and the right column gets a left margin. Because
			// && binds tighter than ||, type 7 gets the extra top margin whether or not it has
			// payAccountInfo, while type 15 gets it only with non-empty info. In the right column,
			// these types use a 2-dip left margin instead of the 1-dip one.
			if (pos % 2 == 0) {
                // 首的话设置行间距的边距
                if ((payOption.getPayAccount() == 7) || (payOption.getPayAccount() == 15) && (!TextUtils.isEmpty(payOption.payAccountInfo))) {
                    lp.setMargins(0, margin, margin, 0);
				} else {
					lp.setMargins(0, 0, margin, 0);
				}
			} else {
                if ((payOption.getPayAccount() == 7) || (payOption.getPayAccount() == 15) && (!TextUtils.isEmpty(payOption .payAccountInfo))) {
                    lp.setMargins(DensityUtil.dip2px(2, host.controller.activity), margin, 0, 0);
                } else {
                    lp.setMargins(margin, 0, 0, 0);
                }
			}

			b.setLayoutParams(lp);
			line.addView(b);

			pos++;
		}

		// 如果行的列数不全
		if ((pos % 2) != 0) {
			View placeHolder = new View(host.controller.activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			lp.setMargins(margin, 0, 0, 0);
			placeHolder.setLayoutParams(lp);
			line.addView(placeHolder);
		}
	}

	/**
	 * Uses the same two-per-row algorithm as buildInflatedRows, but builds the type 7 cell
	 * entirely in code. Type 15 with payAccountInfo uses BankCardView rather than
	 * BankCardDiscountView. Cell margins never add the extra top margin.
	 */
	private void buildCodeRows() {
		final int margin = DensityUtil.dip2px(1, host.controller.activity);
		// 每行放两个button, 按顺序添加，自动换行
		int pos = 0;
		LinearLayout line = null;
		for (final PayAccountOptions payOption : (ArrayList<PayAccountOptions>) payTypes) {
			// An even pos opens a new row with 1-dip top and bottom margins. The row is added to
			// payGrid before its first button.
			if (pos % 2 == 0) { // 首列，生成行
				int h = DensityUtil.dip2px(1, host.controller.activity);
                LinearLayout linearLayout = new LinearLayout(host.controller.activity);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp1.setMargins(0, h, 0, h);
                linearLayout.setLayoutParams( lp1 );
                linearLayout.setOrientation( LinearLayout.HORIZONTAL);
				line = linearLayout;
				payGrid.addView(line);
			}

			View b;
			int discount = payOption.getDiscount();
            String text1 = payOption.getPayAccountDesc();
            // For type 7, a LinearLayout wrapper is built holding a 56-dip-tall RelativeLayout
            // with the pay_btn id. The lookups further down find its children by the ids assigned
            // here.
            if (( payOption.getPayAccount() ) == 7) {
                Activity activity = host.controller.activity;

                View layout = new LinearLayout( activity);
                layout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                RelativeLayout relativeLayout = new RelativeLayout( activity);
                relativeLayout.setId( ResourceHelper.getInstance( activity).getId( "pay_btn"));

                int dpHBtnHeight = DensityUtil.dip2px( 56, activity);
                int px1dp = DensityUtil.dip2px( 1, activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, dpHBtnHeight);
                relativeLayout.setClickable( true);
                lp.setMargins(px1dp, px1dp, px1dp, px1dp);

                // 设置normal状态背景
                int[] colors1 = new int[3];
                colors1[0] = Color.parseColor( "#ffc800");
                colors1[1] = Color.parseColor( "#ffb300");
                colors1[2] = Color.parseColor( "#ff9d00");

                GradientDrawable background1 = new GradientDrawable();
                // Shape 0 is GradientDrawable.RECTANGLE, so the normal state is a white rectangle
                // with a grey 1-pixel stroke and a corner radius of 5 converted by
                // DeviceUtil.toPixels.
                background1.setShape( 0);
                background1.setCornerRadius( DeviceUtil.toPixels( activity, 5));
                background1.setStroke( 1, Color.parseColor( "#d3d3d3"));
                background1.setColor( Color.parseColor( "#ffffff"));

                // 设置press状态背景
                GradientDrawable background2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors1);
                background2.setShape( 0);
                background2.setCornerRadius( DeviceUtil.toPixels( activity, 5));
                background2.setStroke( 1, Color.parseColor( "#d3d3d3"));

                // This state list is later replaced on the same pay_btn view by the blue
                // createColorStateList background used by the other buttons.
                relativeLayout.setBackgroundDrawable( 
                		ButtonStyles.buildStateList(background1, background2));
                
                relativeLayout.setLayoutParams( lp);

                ((LinearLayout) layout).addView( relativeLayout);

                // This icon is right-aligned and vertically centred in the button, sized 48 by 34
                // dip, with 7-dip margins on both sides.
                ImageView imageView1 = new ImageView( activity);
                imageView1.setId( ResourceHelper.getInstance( activity).getId( "pay_btn_img"));

                DensityUtil.dip2px( 75, activity);
                DensityUtil.dip2px( 38, activity);
                int px7dp = DensityUtil.dip2px( 7, activity);
                int px1dp1 = DensityUtil.dip2px( 5, activity);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( DensityUtil.dip2px( 48, activity), DensityUtil.dip2px( 34, activity));
                rlp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                imageView1.setLayoutParams( rlp);
                rlp.setMargins( px7dp, 0, px7dp, 0);
                relativeLayout.addView( imageView1);

                // This text block is left-aligned and vertically centred, and holds the title,
                // subtitle, discount badge and account line.
                RelativeLayout layout2 = new RelativeLayout( activity);
                relativeLayout.addView(layout2);

                rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout2.setLayoutParams( rlp);
                layout2.setId( ResourceHelper.getInstance( activity).getId( "pay_text_ly"));

                rlp.leftMargin = px1dp1;
                rlp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                TextView paytypeText = new TextView(activity);
                // Both BELOW rules further down refer to this same literal, so a change here must
                // be made in all three places.
                paytypeText.setId( 24); // 任意不重复的id，供下方控件定位

                rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                rlp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rlp.setMargins( px1dp1, 0, 0, 0);
                paytypeText.setLayoutParams( rlp);
                paytypeText.setTextSize( 16);
                paytypeText.setTextColor( Color.WHITE);
                paytypeText.setText( "V币");
                layout2.addView( paytypeText);

                // This subtitle carries the pay_btn_text id but stays hidden. This branch never
                // sets its text, so getPayAccountDesc is not shown for type 7.
                TextView subtitleText = new TextView(activity);
                subtitleText.setId( ResourceHelper.getInstance( activity ).getId( "pay_btn_text"));
                
                rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rlp.addRule( RelativeLayout.BELOW, 24);  // 顺序TextViewSubTitle在顶部提示下面
                rlp.setMargins( px1dp1, px1dp1, 0, 0);
                subtitleText.setLayoutParams( rlp);
                subtitleText.setTextSize( 13);
                subtitleText.setTextColor( Color.WHITE);
                subtitleText.setVisibility( View.GONE);
                layout2.addView( subtitleText);

                // The discount badge is right-aligned inside the text block, with 2-dip padding
                // and an orange background from ShapeDrawables.
                TextView textViewDiscount = new TextView( activity );
                textViewDiscount.setId( ResourceHelper.getInstance( activity).getId( "pay_btn_discount") );
                
                rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int px1dp2 = DensityUtil.dip2px( 2, activity);
                rlp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                int px15dp = DensityUtil.dip2px( 15, activity);
                rlp.setMargins( px7dp, 0, px1dp2, 0);
                textViewDiscount.setPadding( px1dp2, 0, px1dp2, 0);
                textViewDiscount.setLayoutParams( rlp);
                textViewDiscount.setTextSize( 13); 
                textViewDiscount.setBackgroundDrawable( ShapeDrawables.createOrangeBackground( activity));
                textViewDiscount.setTextColor( Color.WHITE); 
                layout2.addView( textViewDiscount);

                // This account line is a single-line marquee view placed to the right of the
                // subtitle and below the title. It starts hidden and this method never shows it.
                AlwaysMarqueeTextView accountText = new AlwaysMarqueeTextView( activity  );
                accountText.setId( ResourceHelper.getInstance( activity).getId( "account") );

                rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                accountText.setSingleLine( true );
                rlp.setMargins(px1dp1, px1dp1, 0, 0);
                accountText.setEllipsize( TextUtils.TruncateAt.END);
                rlp.addRule( RelativeLayout.RIGHT_OF, ResourceHelper.getInstance( activity ).getId( "pay_btn_text"));
                rlp.addRule( RelativeLayout.BELOW, 24);
                accountText.setLayoutParams( rlp);
                accountText.setTextSize( 13);
                accountText.setTextColor( Color.WHITE);
                accountText.setVisibility(View.GONE);
                layout2.addView( accountText);

                // The arrow is 12 dip square, right-aligned with a 15-dip right margin, and starts
                // hidden.
                ImageView imageView2 = new ImageView( activity);
                imageView2.setId( ResourceHelper.getInstance( activity).getId( "pay_btn_arrow"));

                int px12dp = DensityUtil.dip2px( 12, activity);
                rlp = new RelativeLayout.LayoutParams( px12dp, px12dp);
                rlp.addRule( RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                rlp.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                imageView2.setLayoutParams( rlp);
                imageView2.setScaleType( ImageView.ScaleType.FIT_START);
                imageView2.setImageDrawable( ResourceHelper.getInstance( activity).getDrawable( "pay_right_arrow"));
                rlp.setMargins( 0, 0, px15dp, 0);
                imageView2.setVisibility( View.GONE);
                relativeLayout.addView( imageView2);

                // The outer wrapper becomes the cell, so the weight and margins set after the
                // branch apply to the wrapper and not to pay_btn.
                b = layout;
                ((View)layout ).findViewById(ResourceUtil.getId("pay_btn"))
						.setBackgroundDrawable(
								ButtonStyles.createColorStateList(Color
										.parseColor("#1c8ede"), Color
										.parseColor("#0294fb")));
				ImageView imageView = (ImageView) layout
						.findViewById(ResourceUtil.getId("pay_btn_img"));
				TextView discountText = (TextView) layout
						.findViewById(ResourceUtil.getId("pay_btn_discount"));

				// Since this branch handles only type 7, the drawable loaded is always
				// "pay_type_7".
				imageView.setImageDrawable(ResourceUtil.getDrawable("pay_type_"
						+ payOption.getPayAccount()));

				// The same 1–99 label rule applies. Here any other value only hides the badge, and
				// no charge-formatting call is made, even above 100.
				if (discount > 0 && discount < 100) {
					if ((discount + "").endsWith("0")) {
						discountText.setText(String.format("%d折", discount / 10));
					} else {
						discountText.setText(String.format("%2.1f折",
								(double) discount / 10));
					}
				} else {
					discountText.setVisibility(View.GONE);
				}

				// As in the generic button, only the pay_btn RelativeLayout dispatches the option
				// on click.
				layout.findViewById(ResourceUtil.getId("pay_btn"))
						.setOnClickListener(new View.OnClickListener() {
							@Override
                            public final void onClick( View v) {
                                PayDispatcher.dispatch( PayTypePage.this.host, payOption, null);
							}
						});

            } else if (( payOption.getPayAccount() ) == 15 && !( TextUtils.isEmpty( payOption.payAccountInfo ))) {
                Logger.debug("一键支付");
                b = BankCardView.createBankCardView(host.controller.activity);
                b.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"),
    					Color.parseColor("#0294fb")));
                
                LinearLayout linearLayout1 = (LinearLayout) b.findViewById( 0x88);
                LinearLayout linearLayout2 = (LinearLayout) b.findViewById( 0x77);
                linearLayout2.setVisibility( View.GONE);
                TextView textView3 = (TextView) linearLayout1.findViewById( 0x22);
                TextView textView1 = (TextView) linearLayout1.findViewById( 0x44);
                textView1.setTextColor( Color.WHITE);
                textView1.setTextSize( 11);
                TextView textView2 = (TextView) linearLayout1.findViewById( 0x66);
                textView2.setTextColor( Color.WHITE);
                textView2.setTextSize( 11);
                
                TextView discountText1 = (TextView) b.findViewById( 0x104 );
                discountText1.setVisibility( View.VISIBLE);

                if (discount > 0 && discount < 100) {
                    if ((discount + "").endsWith("0")) {
                    	discountText1.setText(String.format("%d折", discount / 10));
                    } else {
                    	discountText1.setText(String.format("%2.1f折", (double) discount / 10));
                    }
                } else if (discount > 100) {
                    discountText1.setVisibility( View.GONE);
                    host.controller.formatChargeCost(payOption);
                } else {
                	discountText1.setVisibility(View.GONE);
                }

                // Decryption and parsing work as in the other builder. The first card fills the
                // texts, and its cardId, or "", overwrites host.controller.bindCardInfo.
                String des = DesProxy.decrypt(payOption.payAccountInfo, PayManager.getInstance().getSessionKey()); 
                
                List<BankCard> cards = PayAccountOptions.parseFees(des);
                String accountId = "";
                if ((null != cards) && (cards.size() > 0)) {
                	String cardNumber = cards.get(0).cardDesc;      // 银行卡号
                	accountId = cards.get(0).cardId;              // 支付账户ID
                	String bankName = cards.get(0).cardName;          // 银行名称
                	
                	textView2.setText( cards.get(0).cardType);
					textView3.setText(bankName);                               // 银行名称
					textView1.setText("**** **** **** " + cardNumber);         // 银行卡基本信息
                } else {
					textView1.setText("**** **** **** ****");
                }
        		host.controller.bindCardInfo = accountId;                           // 账户ID，一键支付

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PayDispatcher.dispatch( PayTypePage.this.host, payOption, null);
                    }
                });
            } else {
				// The generic button handles every remaining type. Its captions, icon name and
				// discount rules match buildInflatedRows, with formatChargeText called when the
				// discount is above 100.
				b = com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout.createPayButton(host.controller.activity);

				ImageView imageView = (ImageView) b
						.findViewById(ResourceUtil.getId("pay_btn_img"));
				TextView textView = (TextView) b
						.findViewById(ResourceUtil.getId("pay_btn_text"));
				TextView discountText = (TextView) b
						.findViewById(ResourceUtil.getId("pay_btn_discount"));
				View payBtn = b
						.findViewById(ResourceUtil.getId("pay_btn"));
				payBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
				TextView payBtnPrompt = (TextView) b.findViewById(545);
				TextView payBtnPrompt2 = (TextView) b.findViewById(546);
				payBtn.setBackgroundDrawable(ButtonStyles.createColorStateList(Color.parseColor("#1c8ede"),
    					Color.parseColor("#0294fb")));
                if (payOption.getPayAccount() == 10
                        || payOption.getPayAccount() == 12) {
					payBtnPrompt.setVisibility(View.GONE);
					payBtnPrompt2.setText("无需网银");
					payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 1) {
					payBtnPrompt.setVisibility(View.GONE);
					payBtnPrompt2.setText("只需密码");
					payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
				} else if (payOption.getPayAccount() == 9) {
					payBtnPrompt.setVisibility(View.GONE);
					payBtnPrompt2.setText("只需密码");
					payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 15) {
                	payBtnPrompt.setText( "尚未绑卡");
                	payBtnPrompt2.setText("无需网银");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 8) {
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText("10余种卡");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                } else if (payOption.getPayAccount() == 5 || payOption.getPayAccount() == 6
                        || payOption.getPayAccount() == 7 || payOption.getPayAccount() == 11
                        || payOption.getPayAccount() == 2) {
					payBtnPrompt.setVisibility(View.GONE);
					payBtnPrompt2.setText("3家运营商");
					payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
				}
                else if (payOption.getPayAccount() == 4){
                	payBtnPrompt.setVisibility( View.GONE);
                	payBtnPrompt2.setText("电信联通");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                }
                else if(payOption.getPayAccount() == 16){
                	payBtnPrompt.setText( "");
                	payBtnPrompt2.setText("无需网银");
                	payBtnPrompt2.setTextColor(Color.parseColor("#8ee0ef"));
                }
                else {
					payBtnPrompt.setVisibility(View.GONE);
					payBtnPrompt2.setVisibility(View.GONE);
				}

				textView.setText(text1);
				imageView.setImageDrawable(ResourceUtil.getDrawable("pay_type_"
						+ payOption.getPayAccount()));

				if (discount > 0 && discount < 100) {
					if ((discount + "").endsWith("0")) {
						discountText
								.setText(String.format("%d折", discount / 10));
					} else {
						discountText.setText(String.format("%2.1f折",
								(double) discount / 10));
					}
				} else if (discount > 100) {
					discountText.setVisibility(View.GONE);
                    host.controller.formatChargeText( payOption  );
                } else {
					discountText.setVisibility(View.GONE);
				}

				b.findViewById(ResourceUtil.getId("pay_btn"))
						.setOnClickListener(new View.OnClickListener() {
							@Override
                            public final void onClick( View v) {
                                PayDispatcher.dispatch( PayTypePage.this.host, payOption, null);
							}
						});
			}

			// Unlike buildInflatedRows, every cell gets a plain 1-dip inner margin with no top
			// margin, whatever its type.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;

			if (pos % 2 == 0) {
				lp.setMargins(0, 0, margin, 0);
			} else {
				lp.setMargins(margin, 0, 0, 0);
			}

			b.setLayoutParams(lp);
			line.addView(b);

			pos++;
		}

		// 如果行的列数不全
		if ((pos % 2) != 0) {
			View placeHolder = new View(host.controller.activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			lp.setMargins(margin, 0, 0, 0);
			placeHolder.setLayoutParams(lp);
			line.addView(placeHolder);
		}

	}
}
