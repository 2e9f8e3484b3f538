/*
 * Builds the recharge screen, which lists the channels a user can use to top up the virtual
 * balance and opens the matching payment page when one is tapped. onContentReady first filters the
 * host controller's item catalog into chargeTypes. It drops channels the device or config cannot
 * serve, and duplicates. It then lays the channels out as a two-column button grid, using one of
 * two builders chosen by PayConfig.preload. Each button hands its option to startCharge, which
 * records the chosen rate and fee in static fields, pushes this page onto the host's page stack
 * and builds the page for that channel. discountAmount and remainingAfterDiscount are standalone
 * integer discount helpers.
 */
package com.lenovo.pay.mobile.iapppaysecservice.charge;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardDiscountView;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.BankCardView;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardTypePage;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.PayButtonLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.PayTypeLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayPageLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayTipPageLayout;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.model.BankCard;
import com.lenovo.pay.mobile.model.ChargeItem;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类ChargeView封装了充值渠道选择界面.
 */
public final class ChargeView extends BasePage {

	/**
	 * Holds the channels that passed filtering in onContentReady, in catalog order. The grid
	 * builders create one button per entry, so this list must be filled before either builder
	 * runs.
	 */
	ArrayList<PayAccountOptions> chargeTypes = new ArrayList<>();

	/**
	 * Static, so every startCharge call overwrites it for all instances. It holds the fee the
	 * controller computed for the last chosen option and stays 0 until the first charge.
	 */
	public static int chargeFee = 0;

	/**
	 * Static copy of the last chosen option's ratio, set by startCharge before its 100-or-more
	 * check.
	 */
	public static float chargeAmount = 0.00f;

    LinearLayout payTypeGrid;

    TextView balanceView;

    TextView warnView;

    TextView tipView;

    TextView optionView;

	/**
	 * Passes the page title and a layout built from the host activity up to BasePage, which later
	 * calls onContentReady with that layout.
	 */
	public ChargeView(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage host) {
		super(host, "充值V币", PayTypeLayout.buildView(host.controller.activity));
	}

	@Override
	protected void onContentReady(View contentView) {
		EventReporter.getInstance(host.controller.activity).addEvent(2301);

		payTypeGrid = (LinearLayout) contentView
				.findViewById(ResourceUtil.id("pay_type_grid"));
		// The grid is shown unconditionally; when chargeTypes is empty it simply has no rows.
		payTypeGrid.setVisibility(View.VISIBLE);

		// The duplicate counters live on the shared controller, so they are reset here. Without
		// the reset, a second call would start from the earlier sums and hide every paired
		// channel.
		host.controller.sumType1=0;
		host.controller.sumType9=0;

		// load support pay services
		if (null != host.controller.itemCatalog && host.controller.itemCatalog.count > 0) {

			// Each catalog item passes three filters in order: account-type validity, SIM and
			// operator support for carrier-billed types, and the duplicate sums below. Only items
			// that pass all three become PayAccountOptions.
			Iterator<ChargeItem> iterator = host.controller.itemCatalog.items.iterator();
			ChargeItem s;
			while((iterator.hasNext()))
			{
				// Set to false by the device checks below; it stays true for every type outside
				// the switch.
				boolean bRet = true;
				s  = iterator.next();
				// Any exception while handling one item is logged and skips only that item. An
				// example is a price that Float.parseFloat rejects.
				try{
					// The validity check runs first, so unknown types never reach the device
					// queries.
					if(!PayAccountOptions.isValidAccountType(s.type))
						continue;
					switch(s.type){
						case 5:
						case 4:
						case 13:
						case 14:
						{
							// Types 13 and 14 each need their own feature flag switched on, a SIM
							// card, and an operator that isSupportedOperator accepts. The flag is
							// checked first, so the SIM and operator are not queried when it is
							// off.
							if(s.type == 13){
								if(!DeviceUtil.isWiyunUnicomOpen()){
									bRet = false;
								}else if(!DeviceUtil.hasSimCard(this.host.controller.activity)
										|| !DeviceUtil.isSupportedOperator(DeviceUtil.getOperator(this.host.controller.activity))){
									bRet = false;
								}
							}else if(s.type == 14){
								if(!DeviceUtil.isWiyunTelecomOpen()){
									bRet = false;
								}else if(!DeviceUtil.hasSimCard(this.host.controller.activity)
										|| !DeviceUtil.isSupportedOperator(DeviceUtil.getOperator(this.host.controller.activity))){
									bRet = false;
								}
							}else if(s.type == 5){
								// Types 5 and 4 need a SIM whose operator passes a type-specific
								// check; type 4 falls into the final else.
								if(!DeviceUtil.hasSimCard(this.host.controller.activity)
										|| !DeviceUtil.isTelecomOperator(DeviceUtil.getOperator(this.host.controller.activity))){
									bRet = false;
								}
							}else{
								if(!DeviceUtil.hasSimCard(this.host.controller.activity)
										|| !DeviceUtil.isUnicomOperator(DeviceUtil.getOperator(this.host.controller.activity))){
									bRet = false;
								}
							}
							break;
						}
						default:
							break;
					}
					if(!bRet)
						continue;
					String payAccountDesc = "";

					// of each pair of equivalent channels only the first listed one is shown
					if(s.type == 1 || s.type == 20){
						// Items of type 1 or 20 add their subtype to a running sum, and an item is
						// kept only while the sum is exactly 1 or 20. Example: subtypes 1 then 20
						// give sums 1 and 21, so the second item is skipped. A second item with
						// subtype 1 would give 2 and is skipped too.
						host.controller.sumType1=host.controller.sumType1+s.getSubType();
						if(host.controller.sumType1 != 1 && host.controller.sumType1 != 20)continue;
					}

					// Applies the same running-sum rule to subtypes 9 and 21. Example: subtypes 21
					// then 9 give sums 21 then 30, so only the first is kept.
					if(s.getSubType()==9 || s.getSubType()==21){
						host.controller.sumType9=host.controller.sumType9+s.getSubType();
						if(host.controller.sumType9!= 9 && host.controller.sumType9 != 21)continue;
					}
					// Subtype 12 is never listed. This check runs after the sums, so a type 1 or
					// 20 item with subtype 12 still adds 12 to sumType1 and hides any later item
					// of that pair.
					if(s.getSubType() == 12)continue;
					payAccountDesc = s.name + "充值";
					PayAccountOptions option = new PayAccountOptions();
					option.payAccount = s.type;
					// The price string becomes the option's ratio, which later sets chargeAmount
					// and is compared against 100 in startCharge.
					option.ratio = Float.parseFloat(s.price);
					option.payAccountDesc = payAccountDesc;
					option.payAccountInfo = s.info;
					chargeTypes.add(option);
					Logger.debug("UserChargeHelper", "getChargeTypeList()", "support charge type = " + s.name);
				}catch (Exception e){
					Logger.error(e.toString());
				}
			}
		}

		// preload picks between two grid builders. Both produce the same two-column layout, but
		// they use different button layouts, hide unused labels differently and handle type 15
		// differently.
		if (PayConfig.preload) {
			buildGridVisible();
		}
		else {
			buildGridInvisible();
		}

		warnView = (TextView) contentView.findViewById(ResourceUtil.id("pay_type_warn"));
		warnView.setText(ResourceUtil.getText("pay_charge_warn"));

		balanceView = (TextView) contentView.findViewById(6723891);
		UserInfoManager um = UserInfoManager.getInstance();
		// The balance is shown as HTML: the controller formats the amount and supplies the unit,
		// and each part gets its own font color.
		balanceView.setText(Html.fromHtml("余额：<Font color=\"#ff9933\">" + host.controller.formatBalance(um.balance) + "</Font>"
		+"<Font color=\"#0066cc\">个" + host.controller.getBalanceUnit() + "</Font>"));

		tipView = (TextView) contentView.findViewById(ResourceUtil.id("pay_type_tip"));
		// The tip and option strings are resource templates filled with the virtual currency name.
		String warningTips = StringUtil.highlight("温馨提示: ") + ResourceHelper.getInstance(host.controller.activity).getString("pay_charge_tips",
				ResourceUtil.getString("pay_v_name"));
		tipView.setText(Html.fromHtml(warningTips));

		optionView = (TextView) contentView.findViewById(ResourceUtil.id("pay_charge_option"));
		String option = ResourceHelper.getInstance(host.controller.activity).getString("pay_charge_option", ResourceUtil.getString("pay_v_name"));
		// The text is styled as a link, but the click listener below opens the dialog. That
		// one-button dialog shows the customer-service phone from payOrders and has cancel
		// disabled.
		optionView.setText(Html.fromHtml("※ <a href=\"\">" + option + "</a>"));
		optionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				new OneButtonDialog(host.controller.activity).setMessage("V币是示例游戏平台虚拟币。客服电话：" + host.controller.payOrders.cpPhone)
						.disableCancel().show();
			}
		});
	}

	public final void onShow() {

	}
	/**
	 * Lays chargeTypes out two per row in payTypeGrid and hides unused labels with GONE, so they
	 * take no space. The button index i decides both when a new row starts and which side of the
	 * button gets the column margin.
	 */
	private void buildGridVisible() {
		int rowMargin = DensityUtil.dip2px(1.0F, host.controller.activity);
		int colMargin = DensityUtil.dip2px(1.0F, host.controller.activity);

		LinearLayout row = null;

		/**
		 * Build payment options
		 */
		int i = 0;
		for (PayAccountOptions payType : chargeTypes) {
			// Every even index opens a new full-width horizontal row, and the odd index that
			// follows joins that row. Example: five options give rows holding indexes 0-1, 2-3 and
			// 4.
			if (i % 2 == 0) {
				row = new LinearLayout(host.controller.activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, rowMargin, 0, rowMargin);
				row.setLayoutParams(lp);
				row.setOrientation(LinearLayout.HORIZONTAL);
				payTypeGrid.addView(row);
			}

			// The ratio is truncated toward zero, so 9.5 gives 9.
			int discount = (int) payType.ratio;

			String desc = payType.getPayAccountDesc();

			View payBtn = PayButtonLayout.buildPayButton(host.controller.activity);
			ImageView img = (ImageView) payBtn.findViewById(ResourceUtil.id("pay_btn_img"));
			TextView descView = (TextView) payBtn.findViewById(ResourceUtil.id("pay_btn_text"));
			TextView discountView = (TextView) payBtn.findViewById(ResourceUtil.id("pay_btn_discount"));
			View payBtnView = payBtn.findViewById(ResourceUtil.id("pay_btn"));
			TextView discountInfo = (TextView) payBtn.findViewById(547);
			TextView serviceTips = (TextView) payBtn.findViewById(548);
			payBtnView.setBackgroundDrawable(ButtonStyles
					.createColorStateList(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));

			// The two small labels on each button depend on the account type. Most types hide the
			// info label and show a short service tip, type 15 shows a not-bound note, type 16
			// keeps an empty info label visible, and unlisted types hide both.
			if(payType.getPayAccount() == 10 ||
					payType.getPayAccount() == 12){
				discountInfo.setVisibility(View.GONE);
				serviceTips.setText("无需网银");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 1){
				discountInfo.setVisibility(View.GONE);
				serviceTips.setText("只需密码");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 9){
				discountInfo.setVisibility(View.GONE);
				serviceTips.setText("只需密码");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 15){
				discountInfo.setText("尚未绑卡");
				serviceTips.setText("无需网银");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 8){
				discountInfo.setVisibility(View.GONE);
				serviceTips.setText("10余种卡");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 5 ||
						payType.getPayAccount() == 6 ||
						payType.getPayAccount() == 7 ||
						payType.getPayAccount() == 11 ||
						payType.getPayAccount() == 2
					){
				discountInfo.setVisibility(View.GONE);
				serviceTips.setText("3家运营商");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 4){
				discountInfo.setVisibility(View.GONE);
				serviceTips.setText("电信联通");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 16){
				discountInfo.setText("");
				serviceTips.setText("无需网银");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}
			else{
				discountInfo.setVisibility(View.GONE);
				serviceTips.setVisibility(View.GONE);
			}

			descView.setText(desc);
			// The icon is looked up by name from the account number, so account 9 needs a drawable
			// named pay_type_9.
			img.setImageDrawable(ResourceUtil.getDrawable("pay_type_" + payType.getPayAccount()));

			if (discount > 0 && discount < 100) {
				discountView.setVisibility(View.GONE);
			}
			else{
				discountView.setVisibility(View.GONE);
			}

			// A type 15 option that carries card data swaps the plain button for a bank card view.
			// The swapped view needs its own click listener, because the listener set on
			// payBtnView below belongs to the discarded button.
			if(payType.payAccount == 15 &&
					!TextUtils.isEmpty(payType.payAccountInfo)){
				payBtn = BankCardView.createBankCardView(host.controller.activity);
				payBtn.setBackgroundDrawable(ButtonStyles
						.createColorStateList(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));

				LinearLayout bankLayoutDiscount = (LinearLayout) payBtn.findViewById(136);
				LinearLayout bankLayout = (LinearLayout) payBtn.findViewById(119);
				bankLayout.setVisibility(View.GONE);
				TextView bankNameText = (TextView) bankLayoutDiscount.findViewById(34);
				TextView cardNoText = (TextView) bankLayoutDiscount.findViewById(68);
				cardNoText.setTextColor(Color.WHITE);
				cardNoText.setTextSize(11.0F);
				TextView cardDescText = (TextView) bankLayoutDiscount.findViewById(102);
				cardDescText.setTextColor(Color.WHITE);
				cardDescText.setTextSize(11.0F);

				// The card data is decrypted with the PayManager session key and parsed into a
				// card list, and only the first card is displayed.
				List<BankCard> bankCards = PayAccountOptions.parseFees(DesProxy.decrypt(payType.payAccountInfo,
						PayManager.getInstance().getSessionKey()));

				String newSelectedCardId = "";

				// With no parsed cards, the number is fully masked and the stored card id stays
				// the empty string.
				if(bankCards != null && bankCards.size() > 0) {
					String bankNumber = bankCards.get(0).cardDesc;
					newSelectedCardId = bankCards.get(0).cardId;
					String cardType = bankCards.get(0).cardName;

					cardDescText.setText(bankCards.get(0).cardDesc);
					bankNameText.setText(cardType);
					cardNoText.setText("**** **** **** " + bankNumber);
				}else{
					cardNoText.setText("**** **** **** ****");
				}
				// Written to the shared controller, overwriting any earlier value. It is the empty
				// string when no card was parsed; an option without card data leaves it unchanged.
				host.controller.bindCardInfo = newSelectedCardId;

				final PayAccountOptions option = payType;
				payBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						startCharge(option);
					}
				});

			}

			// Each listener captures its own option, so a tap always starts the charge for that
			// button's channel.
			final PayAccountOptions option = payType;
			payBtnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCharge(option);
				}
			});

			// Zero width with weight 1 splits each row evenly. The left cell gets a right margin
			// and the right cell a left margin, leaving a gap of two colMargin between them.
			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.weight = 1;
			if (i % 2 == 0) {
				clp.setMargins(0, 0, colMargin, 0);
			}
			else {
				clp.setMargins(colMargin, 0, 0, 0);
			}

			payBtn.setLayoutParams(clp);

			row.addView(payBtn);

			i++;
		}

		// An odd count leaves the last row with one button. An empty weighted view fills the right
		// half so that button keeps the same width as the others.
		if (i % 2 != 0) {
			View view = new View(host.controller.activity);
			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.weight = 1;
			clp.setMargins(colMargin, 0, 0, 0);
			view.setLayoutParams(clp);

			row.addView(view);
		}
	}

	/**
	 * Builds the same two-column grid as buildGridVisible, with three differences. It uses the
	 * other button layout, and it hides labels with INVISIBLE so they keep their space and buttons
	 * share a height. It also handles a type 15 option even when the option carries no card data.
	 */
	private void buildGridInvisible() {
		int rowMargin = DensityUtil.dip2px(1.0F, host.controller.activity);
		int colMargin = DensityUtil.dip2px(1.0F, host.controller.activity);

		LinearLayout row = null;

		/**
		 * Build payment options
		 */
		int i = 0;
		for (PayAccountOptions payType : chargeTypes) {
			if (i % 2 == 0) {
				row = new LinearLayout(host.controller.activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, rowMargin, 0, rowMargin);
				row.setLayoutParams(lp);
				row.setOrientation(LinearLayout.HORIZONTAL);
				payTypeGrid.addView(row);
			}

			int discount = (int) payType.ratio;
			String desc = payType.getPayAccountDesc();

			// Fully qualified because the imported PayButtonLayout comes from a different package;
			// this one's factory is createPayButton.
			View payBtn = com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.PayButtonLayout.createPayButton(host.controller.activity);
			ImageView img = (ImageView) payBtn.findViewById(ResourceUtil.id("pay_btn_img"));
			TextView descView = (TextView) payBtn.findViewById(ResourceUtil.id("pay_btn_text"));
			TextView discountView = (TextView) payBtn.findViewById(ResourceUtil.id("pay_btn_discount"));
			View payBtnView = payBtn.findViewById(ResourceUtil.id("pay_btn"));
			TextView discountInfo = (TextView) payBtn.findViewById(545);
			TextView serviceTips = (TextView) payBtn.findViewById(546);
			payBtnView.setBackgroundDrawable(ButtonStyles
					.createColorStateList(Color.parseColor("#1c8ede"), Color.parseColor("#0294fb")));

			// Uses the same per-type label mapping as the visible builder, but INVISIBLE keeps
			// each hidden label's space.
			if(payType.getPayAccount() == 10
					|| payType.getPayAccount() == 12){
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setText("无需网银");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 1){
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setText("只需密码");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 9){
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setText("只需密码");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 15){
				discountInfo.setText("尚未绑卡");
				serviceTips.setText("无需网银");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 8){
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setText("10余种卡");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 5 ||
					 payType.getPayAccount() == 6 ||
					 payType.getPayAccount() == 7 ||
					 payType.getPayAccount() == 11 ||
					 payType.getPayAccount() == 2){
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setText("3家运营商");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 4){
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setText("电信联通");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}else if(payType.getPayAccount() == 16){
				discountInfo.setText("");
				serviceTips.setText("无需网银");
				serviceTips.setTextColor(Color.parseColor("#8ee0ef"));
			}
			else{
				discountInfo.setVisibility(View.INVISIBLE);
				serviceTips.setVisibility(View.INVISIBLE);
			}

			descView.setText(desc);
			img.setImageDrawable(ResourceUtil.getDrawable("pay_type_" + payType.getPayAccount()));

			if (discount > 0 && discount < 100) {
				discountView.setVisibility(View.GONE);
			}
			else{
				discountView.setVisibility(View.GONE);
			}

			// Unlike the visible builder, this one resets bindCardInfo to the empty string when
			// the card payload is empty, so a card from an earlier build is not kept.
			if(payType.payAccount == 15){
				if(!TextUtils.isEmpty(payType.payAccountInfo)) {
					payBtn = BankCardDiscountView.createBankCardDiscountView(host.controller.activity);

					LinearLayout bankLayoutDiscount = (LinearLayout) payBtn.findViewById(2184);
					LinearLayout bankLayout = (LinearLayout) payBtn.findViewById(1911);
					bankLayout.setVisibility(View.GONE);
					LinearLayout cardInfoLayout = (LinearLayout) bankLayoutDiscount.findViewById(257);
					TextView bankNameText = (TextView) payBtn.findViewById(546);
					TextView cardNoText = (TextView) cardInfoLayout.findViewById(1092);
					cardNoText.setTextColor(Color.WHITE);
					cardNoText.setTextSize(11.0F);
					TextView cardDescText = (TextView) bankLayoutDiscount.findViewById(1638);
					cardDescText.setTextColor(Color.WHITE);
					cardDescText.setTextSize(11.0F);

					List<BankCard> bankCards = PayAccountOptions.parseFees(DesProxy.decrypt(payType.payAccountInfo,
							PayManager.getInstance().getSessionKey()));

					String newSelectedCardId = "";

					if (bankCards != null && bankCards.size() > 0) {
						String bankNumber = bankCards.get(0).cardDesc;
						newSelectedCardId = bankCards.get(0).cardId;
						String cardType = bankCards.get(0).cardName;

						cardDescText.setText(bankCards.get(0).cardDesc);
						bankNameText.setText(cardType);
						cardNoText.setText("**** **** **** " + bankNumber);
					} else {
						cardNoText.setText("**** **** **** ****");
					}
					host.controller.bindCardInfo = newSelectedCardId;

					final PayAccountOptions option = payType;
					payBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startCharge(option);
						}
					});
				}else{
					host.controller.bindCardInfo = "";
				}
			}

			final PayAccountOptions option = payType;
			payBtnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A type 15 tap by a user who is not active goes to the controller's register
					// prompt instead of charging. The bank card view's own listener above does not
					// make this check.
					if (option.payAccount == 15 && !UserInfoManager.getInstance().ifActive) {
						host.controller.checkLeadRegister();
						return;
					}

					startCharge(option);
				}
			});

			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.weight = 1;
			if (i % 2 == 0) {
				clp.setMargins(0, 0, colMargin, 0);
			}
			else {
				clp.setMargins(colMargin, 0, 0, 0);
			}

			payBtn.setLayoutParams(clp);

			row.addView(payBtn);

			i++;
		}

		if (i % 2 != 0) {
			View view = new View(host.controller.activity);
			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			clp.weight = 1;
			clp.setMargins(colMargin, 0, 0, 0);
			view.setLayoutParams(clp);

			row.addView(view);
		}
	}

	/**
	 * Opens the payment page for the chosen channel. It first pushes the current holder onto the
	 * host's page stack, then stores the option's ratio and the controller's fee in the static
	 * fields. A ratio of 100 or more shows an error dialog and stops. Otherwise the switch picks
	 * the page class by account type, and building that page replaces the host's holder, which
	 * changes the visible content.
	 */
	public final void startCharge(final PayAccountOptions option) {
		int payAccount = option.payAccount;
		// The event carries the account number as a string.
		EventReporter.getInstance(host.controller.activity).addEventWithInfo(2302, payAccount+"");
		String desc = option.payAccountDesc;

		host.pageStack.push(holder);
		BasePage page = null;

		chargeAmount = option.ratio;
		chargeFee = host.controller.getFeeAmount(option);
		// Example: a ratio of 99.5 passes, while 100 stops here with the dialog. By then
		// chargeAmount and chargeFee are already set.
		if(chargeAmount >= 100){
			new OneButtonDialog(host.controller.activity).setMessage("充值异常.").show();
			return;
		}

		PaymentStats.reportVirtualPayChannel(this.host.controller.activity, payAccount);

		// ChargePage receives a mode of 1, 2, 4 or 5 for accounts 1, 9, 15 and 22. The card-based
		// types pick their layout by PayConfig.preload. Types 4, 5, 13 and 14 all go to
		// PhoneChargePage with the full option, and any other account leaves page null.
		switch (payAccount) {
			case 1:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry alipay charge");
				page = new ChargePage(host, desc, 1, payAccount);
				break;
			case 9:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry TenPay charge");
				page = new ChargePage(host, desc, 2, payAccount);
				break;
			case 2:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry shenzhoufu charge");
				if (PayConfig.preload){
					page = new CardChargeView(host, desc, CardTypePage.createCardTypePage(host.controller.activity));
				}
				else{
					page = new CardChargeView(host, desc, PayTipPageLayout.createPayTipPage(host.controller.activity));
				}
				break;
			case 11:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry shenzhoufu charge");
				if (PayConfig.preload){
					page = new GaoyangCardChargeView(host, desc, CardTypePage.createCardTypePage(host.controller.activity));
				}
				else{
					page = new GaoyangCardChargeView(host, desc, PayTipPageLayout.createPayTipPage(host.controller.activity));
				}
				break;
			case 8:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry yeepay GameCard charge");
				if (PayConfig.preload){
					page = new GameCardChargeView(host, desc, CardTypePage.createCardTypePage(host.controller.activity));
				}
				else{
					page = new GameCardChargeView(host, desc, PayPageLayout.createPayPage(host.controller.activity));
				}
				break;
			case 15:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry fastpay charge");
				page = new ChargePage(host, desc, 4, payAccount);
				break;
			case 4:
			case 5:
				if (payAccount == 4) {
					Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry huajian unicom sms charge");
				}
				else if(payAccount == 5) {
					Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry huajian telecom sms charge");
				}

				page = new PhoneChargePage(host, desc, option);
				break;
			case 13:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry wiyun charge");
				page = new PhoneChargePage(host, desc, option);
				break;
			case 14:
				Logger.debug("UserChargeHelper","ChargeButtonClickListener()", "Entry wiyun charge");
				page = new PhoneChargePage(host, desc, option);
				break;
			case 22:
				page = new ChargePage(host, desc, 5, payAccount);
				break;
			default:
				break;
		}

		// Only a built page replaces host.holder; for an unmatched account the displayed content
		// does not change.
		if (page != null) {
			page.buildLayout();
			host.holder = page.holder;
		}
	}

	/**
	 * Returns the discount as an integer share of originPrice, reading discount as a percentage.
	 * Example: price 250 at 15 gives 250*15/100 = 37.5, truncated to 37. A discount of 0 returns 0
	 * at once.
	 */
	public static int discountAmount(int originPrice, float discount) {
		if (discount == 0){
			return 0;
		}

		//计算折扣
		int amount = (int)(originPrice * discount / 100);
		// A positive discount never rounds down to nothing: price 5 at 10 gives 0.5, which
		// truncates to 0 and is raised to 1. A negative discount is not clamped and returns a
		// negative amount, so 100 at -5 gives -5.
		if(amount <= 0 && discount > 0){
			amount = 1;
		}
		return amount;
	}

	/**
	 * Returns the price left after discountAmount. For example, 250 at 15 leaves 213, 5 at 10
	 * leaves 4, and a discount of 0 leaves the full price.
	 */
	public static int remainingAfterDiscount(int originPrice, float discount) {
		return originPrice - discountAmount(originPrice, discount);
	}
}
