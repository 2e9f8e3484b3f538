/*
 * Builds and drives a card payment page for one order, in one of two layouts: when
 * PayConfig.simpleMode is set, onContentReady builds a tappable card-type column and a
 * denomination grid in code; otherwise initCardLayout wires the existing layout's text views so
 * that taps open choice dialogs. Either way, selectCardType or loadCardType fills in the per-type
 * length limits, regex patterns and denomination lists that the pay-button listeners read.
 * cardTypeIndex and denoIndex hold the current choice. The pay listeners validate the input, fill
 * payOrder and call startCharging, which starts the payment and, in its callback, reports
 * statistics and polls for the result. Layout setup must come before any selection code, because
 * the selection methods touch indexLayout, denoGrid and the input fields.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.shenzhoufu;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.stats.PaymentStats;
import com.lenovo.stats.EventReporter;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter;

import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultPoller;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PaymentDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.paytype.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.CardDenoLayout;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.ListItemLayout;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PinInputFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Card payment page: card type, denomination and card number / password input.
 */
public final class CardChargeView extends BasePage {
	/**
	 * indexLayout holds one item view per card title, in title order, so a child's index equals
	 * its card type index; only the simple-mode branch assigns it.
	 */
	LinearLayout indexLayout;
	LinearLayout entryBar;
	View titleBar;
	TextView indexTitle;
	TextView warnText;
	TextView denoTip;
	View indexBar;
	EditText cardNumInput;
	EditText cardPwdInput;
	private MyGridView denoGrid;
	private DenoAdapter denoAdapter;
	/**
	 * Card type titles in display order; an index into this list is the card type index used by
	 * selectCardType, payOrder.cardType and the payTypeName set after payment.
	 */
	private ArrayList cardTitles = new ArrayList();
	// allowed lengths for the selected card type
	int minCardNumLen;
	int maxCardNumLen;
	int minPwdLen;
	int maxPwdLen;
	/**
	 * Both patterns are anchored with ^ and $, so the find() in checkPattern only succeeds when
	 * the whole input consists of allowed characters.
	 */
	String cardNumPattern;
	String pwdPattern;
	// current selection
	int cardTypeIndex = 0;
	/**
	 * denoIndex indexes both denoLabels and denoValues, which are built in step so one index names
	 * one denomination; -1 is treated as no selection by the grid click handler and by
	 * setHintsForDeno.
	 */
	int denoIndex = 0;
	private String cardTypeName = "";
	PayOrder payOrder;
	boolean feeEnabled = true;
	public String selectedCardType;
	ArrayList denoLabels = new ArrayList(); // "10元","20元","30元"
	/**
	 * Reassigned on every card type change; each entry is divided by 100 to make its label, so
	 * "5000" is shown as 50元.
	 */
	ArrayList denoValues;            // raw denomination values
	int lastDenoIndex = 0;
	/**
	 * Copied from the account options amount; a value above 100 also appends the fee-rate text to
	 * the pay tip.
	 */
	private int faceValue = 0;
	private TextView gamecardGoodsName;
	TextView cardTypeView;
	TextView denoView;
	private TextView goodsNameText;

	/**
	 * Records the order and the fee flag and logs the page-open event; no views are touched here,
	 * because the layout is only wired in onContentReady.
	 */
	public CardChargeView(com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage controller, String name,
			PayAccountOptions chargeParams, PayOrder payOrder, View view) {
		super(controller, name, view);
		this.payOrder = payOrder;
		// feeEnabled is true only when feeFlag is 1, and is forced false just below when the
		// amount is above 100; the pay listeners offer the confirm dialog for a larger
		// denomination only while it is true.
		this.feeEnabled = (chargeParams.feeFlag == 1);
		faceValue = chargeParams.amount;
		if(faceValue>100){
			this.feeEnabled = false;
		}
		EventReporter.getInstance(this.host.controller.activity).addEvent(1601);

	}

	/**
	 * Does nothing; all view setup happens in onContentReady.
	 */
	public final void init() {

	}

	@Override
	protected final void onContentReady(View view) {
		holder.code = 1601;
		// Simple mode builds the card-type column and the denomination grid in code; the else
		// branch uses the views already present in the given layout.
		if (PayConfig.simpleMode){//add for pay center new ui
			indexBar = view.findViewById(ResourceUtil.getId("indexbar"));
			titleBar = view.findViewById(ResourceUtil.getId("titlebar"));
			indexLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("index_ly"));
			indexTitle = (TextView) view.findViewById(ResourceUtil.getId("index_title"));
			entryBar = (LinearLayout) view.findViewById(ResourceUtil.getId("entrybar"));
			//获取数据
			ResourceHelper.getInstance(host.controller.activity);
			String[] headerCardTitles = ResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
			// One list item per title from the pay_shenzhoufu_charge_card_title array; each item's
			// tag carries its index, so the shared touch handler knows which card type was
			// pressed.
			for(int i=0;i<headerCardTitles.length;i++){
				cardTitles.add(headerCardTitles[i]);
				View itemLayout = ListItemLayout.buildListItem(host.controller.activity);
				final View itemView = itemLayout.findViewById(ResourceUtil.getId("item"));
				TextView itemText = (TextView) itemLayout.findViewById(ResourceUtil.getId("item_text"));
				itemText.setText(headerCardTitles[i]);
				itemView.setTag(i);
				itemView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent event) {
						// Acts on ACTION_DOWN and returns true to consume it; every other action
						// returns false and is left to the view.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							int idx = (Integer) view.getTag();
							// 恢复弹起其他的card type
							selectCardType(idx);
							setDenoLabel(idx);
							clearDenoSelection();
							// selectCardType has just cleared and refilled denoLabels in place,
							// and that is the same list object handed to DenoAdapter, so this
							// refresh shows the new type's denominations.
							denoAdapter.notifyDataSetChanged();


							// Deferred to a later turn of the main looper so that the highlight
							// lands on the grid cells produced by the refresh; it also resets the
							// choice to the first denomination.
							Handler handler = new Handler();
							handler.post(new Runnable() {
								public void run() {
									denoIndex = 0;
									clearDenoSelection();

									View deno_item = denoGrid.getChildAt(0);
									View denoBtn = deno_item.findViewById(ResourceUtil.getId("btn"));
									TextView denoText = (TextView)deno_item.findViewById(ResourceUtil.getId("text"));
									denoBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
									denoText.setTextColor(Color.parseColor("#ffffff"));

								}
							});

							// The hints follow the first denomination, matching the denoIndex
							// reset inside the posted task.
							setHintsForDeno(0);

							return true;
						}
						return false;
					}
				});
				indexLayout.addView(itemLayout);
			}
			// Preselects the title equal to selectedCardType when one is set; no match, or no
			// titles at all, leaves index 0.
			ArrayList labels = cardTitles;
			int selectedTypeIndex = 0;
			if (!TextUtils.isEmpty(selectedCardType) && !labels.isEmpty()) {
				for(int i=0;i<labels.size();i++){
					String s =(String) labels.get(i);
					if (selectedCardType.equals(s)) {
						selectedTypeIndex = i;
						break;
					} 
				}
			} 
			// Must run after the loop above, because it indexes indexLayout's children and loads
			// the denomination lists that the grid adapter is built from.
			selectCardType(selectedTypeIndex);
			denoIndex = 0;
			// Replaces any previous content with a freshly built card form.
			entryBar.removeAllViews();
			View cardLayout = CardDenoLayout.buildView(host.controller.activity);
			entryBar.addView(cardLayout);
			TextView cardNumberLabel = (TextView) cardLayout.findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("tv"));
			TextView cardPasswordLabel = (TextView) cardLayout.findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("tv"));
			cardNumberLabel.setText(ResourceUtil.getText("pay_szf_card_input_label"));
			cardPasswordLabel.setText(ResourceUtil.getText("pay_szf_pwd_input_label"));
			denoGrid = (MyGridView) cardLayout.findViewById(ResourceUtil.getId("deno_grid"));
			// The adapter receives the denoLabels list that selectCardType has just filled.
			denoAdapter = new DenoAdapter(host.controller, denoLabels);		
			denoGrid.setAdapter(denoAdapter);
			// The grid creates its cells only when it lays out, so marking the first cell as
			// selected is posted to run later on the main thread.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					//选中的设置背景
					View deno_item = denoGrid.getChildAt(0);
					View denoBtn = deno_item.findViewById(ResourceUtil.getId("btn"));
					TextView denoText = (TextView)deno_item.findViewById(ResourceUtil.getId("text"));
					denoBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
					denoText.setTextColor(Color.parseColor("#ffffff"));

				}
			});
			// Moves the highlight from the cell at the old denoIndex to the tapped cell, then
			// updates denoIndex and the input hints; the old cell is reset only when denoIndex is
			// not -1.
			denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
					// 选中的设置背景，前一个去除，后一个添加背景
					if (denoIndex != -1){
						View pre_deno_item = denoGrid.getChildAt(denoIndex);
						View preDenoBtn = pre_deno_item.findViewById(ResourceUtil.getId("btn"));
						TextView preDenoText = (TextView)pre_deno_item.findViewById(ResourceUtil.getId("text"));
						Activity activity = host.controller.activity;
						preDenoBtn.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
						preDenoText.setTextColor(Color.parseColor("#535353"));
					}
					View deno_item = denoGrid.getChildAt(pos);
					View denoBtn = deno_item.findViewById(ResourceUtil.getId("btn"));
					TextView denoText = (TextView)deno_item.findViewById(ResourceUtil.getId("text"));
					denoBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
					denoText.setTextColor(Color.parseColor("#ffffff"));
					denoIndex = pos;
					setHintsForDeno(denoIndex);
				}
			});

			
			cardNumInput = (EditText) cardLayout.findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("et"));
			cardPwdInput = (EditText) cardLayout.findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("et"));
			// Both fields get a PinInputFormatter, and the pay listeners read the values back
			// through PinInputFormatter.getDigits rather than from the raw text.
			new PinInputFormatter(cardNumInput);
			new PinInputFormatter(cardPwdInput);
			setupInputField(cardNumInput);
			setupInputField(cardPwdInput);
			// Must follow the field lookups above, since setHintsForDeno writes into both inputs.
			setHintsForDeno(0); // default for first deno

			denoTip = (TextView) cardLayout.findViewById(ResourceUtil.getId("szf_deno_tip"));
			// denoTip is assigned just before this call, and setDenoLabel writes into it; the
			// card-type touch handler relies on it already being set.
			setDenoLabel(0); // default tip for first type

			warnText = (TextView) cardLayout.findViewById(ResourceUtil.getId("warn"));

			// The warning is HTML: the highlighted prefix is markup, and Html.fromHtml renders the
			// whole string.
			String warnMsg = StringUtil.highlight("温馨提示: ") + ResourceUtil.getString("pay_card_warn");
			warnText.setText(Html.fromHtml(warnMsg));

			TextView pay_tipTv = (TextView) cardLayout.findViewById(ResourceUtil.getId("pay_tip"));
			// The tip is pay_tip1, then the formatted feeAmount inside a colored Font tag, then
			// pay_tip2; for an amount above 100, a comma and the fee_rate string holding
			// PaymentDispatcher.handlingFee are appended, and everything is parsed with
			// Html.fromHtml.
			String newStr = StringUtil.formatAmount(payOrder.feeAmount, "");
			StringBuilder  str = new StringBuilder();
			ResourceHelper.getInstance(host.controller.activity);
			str.append(ResourceHelper.getString("pay_tip1", new Object[0]));
			str.append("<Font color=\"#ff6600\">");
			str.append(newStr);
			str.append("</Font>");
			ResourceHelper.getInstance(host.controller.activity);
			str.append(ResourceHelper.getString("pay_tip2", new Object[0]));
			String tips = str.toString();
			if(faceValue>100){
				tips=str.append(",").toString();
				ResourceHelper.getInstance(host.controller.activity);
				tips += ResourceHelper.getString("fee_rate", new StringBuilder("<Font color=\"#ff6600\">").append(StringUtil.formatAmount(PaymentDispatcher.handlingFee, "")).append("</Font>").toString());

			}
			pay_tipTv.setText(Html.fromHtml(tips));
			// Simple mode uses CardPayWithCheckClickListener, while the other layout uses
			// CardPayClickListener.
			cardLayout.findViewById(ResourceUtil.getId("pay_btn")).setOnClickListener(new CardPayWithCheckClickListener(CardChargeView.this));
		} else {
			initCardLayout(view);
		}
	}

	/**
	 * Takes a raw denomination string, divides it by 100 with integer division and appends 元, so
	 * "5000" gives 50元 and "1050" gives 10元; the result fills both hint templates, and a
	 * non-numeric string makes parseInt throw NumberFormatException.
	 */
	final void setAmountHints(String  s) {
		String newStr = Integer.parseInt(s) / 100 + "元";
		String str = "";
		String str1 = "";
		ResourceHelper.getInstance(host.controller.activity);
		str = ResourceHelper.getString("pay_please_input_cardno", newStr);
		ResourceHelper.getInstance(host.controller.activity);
		str1 = ResourceHelper.getString("pay_please_input_cardpwd", newStr);
		cardNumInput.setHint(str);
		cardPwdInput.setHint(str1);
	}

	/**
	 * Fills in the non-simple layout in this order: labels, inputs, pay tip, product name, then
	 * the card-type and denomination pickers.
	 */
	private final void initCardLayout(View vView) {
		warnText = (TextView) vView.findViewById(ResourceUtil.getId("warn"));

		String warnMsg = StringUtil.highlight("温馨提示: ") + ResourceUtil.getString("pay_card_warn");
		warnText.setText(Html.fromHtml(warnMsg));

		TextView cardStyleLabel = (TextView) vView.findViewById(ResourceUtil.getId("card_type")).findViewById(ResourceUtil.getId("tv"));
		TextView denoLabelView = (TextView) vView.findViewById(ResourceUtil.getId("card_deno")).findViewById(ResourceUtil.getId("tv"));
		TextView cardNumLabel = (TextView) vView.findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("tv"));
		TextView cardPwdLabel = (TextView) vView.findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("tv"));

		cardStyleLabel.setText(ResourceUtil.getText("pay_szf_card_style_label"));
		denoLabelView.setText(ResourceUtil.getText("pay_szf_new_deno_label"));
		cardNumLabel.setText(ResourceUtil.getText("pay_szf_card_input_label"));
		cardPwdLabel.setText(ResourceUtil.getText("pay_szf_pwd_input_label"));

		cardNumInput = (EditText) vView.findViewById(ResourceUtil.getId("card_num")).findViewById(ResourceUtil.getId("et"));
		cardPwdInput = (EditText) vView.findViewById(ResourceUtil.getId("card_pwd")).findViewById(ResourceUtil.getId("et"));
		new PinInputFormatter(cardNumInput);
		new PinInputFormatter(cardPwdInput);
		setupInputField(cardNumInput);
		setupInputField(cardPwdInput);
		// Loads type 0's limits and denominations now, because the picker texts and setAmountHints
		// below read denoLabels.get(0) and denoValues, which stay empty or unset until this runs.
		loadCardType(0); // default to the first card type

		TextView pay_tipTv = (TextView) vView.findViewById(ResourceUtil.getId("pay_tip"));
		String newStr = StringUtil.formatAmount(payOrder.feeAmount, "");
		StringBuilder  str = new StringBuilder();
		ResourceHelper.getInstance(host.controller.activity);
		str.append(ResourceHelper.getString("pay_tip1", new Object[0]));
		str.append("<Font color=\"#ff6600\">");
		str.append(newStr);
		str.append("</Font>");
		ResourceHelper.getInstance(host.controller.activity);
		str.append(ResourceHelper.getString("pay_tip2", new Object[0]));
		String tips = str.toString();
		if(faceValue>100){
			tips=str.append(",").toString();
			ResourceHelper.getInstance(host.controller.activity);
			tips += ResourceHelper.getString("fee_rate", new StringBuilder("<Font color=\"#ff6600\">").append(StringUtil.formatAmount(PaymentDispatcher.handlingFee, "")).append("</Font>").toString());
		}
		pay_tipTv.setText(Html.fromHtml(tips));

		goodsNameText = (TextView) vView.findViewById(2179);
		goodsNameText.setVisibility(View.VISIBLE);
		// Shows the controller's order product name after a fixed label.
		String xianshi = new StringBuilder("商品名称      ").append(host.controller.payOrders.productName).toString();
		goodsNameText.setText(xianshi);

		// This view is optional and only touched when the layout has it; it is hidden here, and
		// its text lists the formatted feeAmount, adding the handling fee only when that fee is
		// non-zero.
		gamecardGoodsName = (TextView) vView.findViewById(ResourceUtil.getId("gamecard_goods_name"));
		if (gamecardGoodsName != null) {
			gamecardGoodsName.setVisibility(View.GONE);

			int handlingFee = PaymentDispatcher.handlingFee;
			String newStr1 = StringUtil.formatAmount(handlingFee, "");
			if(handlingFee != 0) {
				gamecardGoodsName.setText(new StringBuilder("说明： 应付总额包含订单金额")
						.append(newStr).append("元，手续费:").append(newStr1).append("元").toString());
			} else {
				gamecardGoodsName.setText(new StringBuilder("说明： 应付总额包含订单金额")
						.append(newStr).append("元").toString());
			}
		}

		// In this layout the card titles come from String_List, not from the resource array used
		// in simple mode.
		String[] pay_shenzhoufu_charge_card_title = String_List.pay_shenzhoufu_charge_card_title;
		for (int i=0; i < pay_shenzhoufu_charge_card_title.length; i++) {
			cardTitles.add(pay_shenzhoufu_charge_card_title[i]);
		}
		// Each picker is looked up as a generic View whose android.R.id.text1 child shows the
		// current choice; taps open dialogs through the listeners set below.
		View cardStyleSpinner = vView.findViewById(ResourceUtil.getId("card_type")).findViewById(ResourceUtil.getId("spr"));
		cardTypeView  = (TextView)cardStyleSpinner.findViewById(android.R.id.text1);
		cardTypeView.setTextColor(Color.parseColor("#1c8ede"));
		View denoSpinner = vView.findViewById(ResourceUtil.getId("card_deno")).findViewById(ResourceUtil.getId("spr"));
		TextView denoText = (TextView)denoSpinner.findViewById(android.R.id.text1);
		denoView = (TextView)denoSpinner.findViewById(android.R.id.text1);
		denoView.setTextColor(Color.parseColor("#1c8ede"));

		TextView typeText = (TextView) cardStyleSpinner.findViewById(android.R.id.text1);
		typeText.setText((CharSequence) cardTitles.get(0));
		TextView denoTxt = (TextView) denoSpinner.findViewById(android.R.id.text1);		 
		denoTxt.setText((CharSequence) denoLabels.get(0));
		// The hints use the raw value at denoIndex, which at this point is still 0 from the field
		// initializer.
		setAmountHints((String) denoValues.get(denoIndex));

		// choose card type
		cardStyleSpinner.setOnClickListener(new CardTypeClickListener(this, pay_shenzhoufu_charge_card_title, denoSpinner));
		// The denomination dialog receives an array snapshot of denoLabels as it is now, that is,
		// for card type 0.
		String[] adapter = new String[denoLabels.size()];
		for (int i = 0; i < denoLabels.size(); i++) {
			adapter[i] = (String) denoLabels.get(i);
		}
		denoSpinner.setOnClickListener(new CardDenoClickListener(this, adapter ,denoText));
		vView.findViewById(ResourceUtil.getId("pay_btn")).setOnClickListener(
			new CardPayClickListener(this));
	}
	
	/**
	 * Resets every item in indexLayout to the unselected look and highlights item type, then loads
	 * that type's config list, lengths and patterns as loadCardType does, rebuilds denoLabels in
	 * place and records cardTypeIndex; a type other than 0, 1 or 2 changes none of the limits or
	 * denoValues.
	 */
	private void selectCardType(int type){
		for(int i=0;i<indexLayout.getChildCount();i++){
			View itemLayout = indexLayout.getChildAt(i);
			View itemView = itemLayout.findViewById(ResourceUtil.getId("item"));
			TextView item_text = (TextView)itemLayout.findViewById(ResourceUtil.getId("item_text"));
			itemView.setBackgroundColor(Color.parseColor("#00000000"));
			item_text.setTextColor(Color.parseColor("#666666"));
		}
		View itemLayout = indexLayout.getChildAt(type);
		View itemView = itemLayout.findViewById(ResourceUtil.getId("item"));
		TextView item_text = (TextView)itemLayout.findViewById(ResourceUtil.getId("item_text"));
		itemView.setBackgroundColor(Color.parseColor("#1c8ede"));
		item_text.setTextColor(Color.parseColor("#ffffff"));
		// Type 0 allows a range of lengths, while types 1 and 2 have min equal to max, which the
		// pay listeners turn into an exact-length check.
		if (type == 0) {
			this.denoValues = PayConfigHelper.getInstance(host.controller.activity).getShenZhouFuPayList("shenzhoufu_pay_szx");
			this.minCardNumLen = 10;
			this.maxCardNumLen = 17;
			this.minPwdLen = 8;
			this.maxPwdLen = 21;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 1) {
			this.denoValues = PayConfigHelper.getInstance(host.controller.activity).getShenZhouFuPayList("shenzhoufu_pay_unicom");
			this.minCardNumLen = 15;
			this.maxCardNumLen = 15;
			this.minPwdLen = 19;
			this.maxPwdLen = 19;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 2) {
			this.denoValues = PayConfigHelper.getInstance(host.controller.activity).getShenZhouFuPayList("shenzhoufu_pay_telecom");
			this.minCardNumLen = 19;
			this.maxCardNumLen = 19;
			this.minPwdLen = 18;
			this.maxPwdLen = 18;
			// Only type 2's card number pattern accepts letters.
			this.cardNumPattern = "^[A-Za-z0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		}
		denoLabels.clear();
		// load deno list, format as xx元
		Iterator localIterator = ((ArrayList<String>)denoValues).iterator();
		while (localIterator.hasNext()){
			String str = (String) localIterator.next();
			int deno = Integer.parseInt(str);
			denoLabels.add(new StringBuilder(String.valueOf(deno/100)).append("元").toString());
		}
		cardTypeIndex = type;
	}

	/**
	 * Loads the same data as selectCardType without touching indexLayout, so it works in the
	 * non-simple layout, where indexLayout is never assigned.
	 */
	void loadCardType(int type) {
		if (type == 0) {
			this.denoValues = PayConfigHelper.getInstance(host.controller.activity).getShenZhouFuPayList("shenzhoufu_pay_szx");
			this.minCardNumLen = 10;
			this.maxCardNumLen = 17;
			this.minPwdLen = 8;
			this.maxPwdLen = 21;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 1) {
			this.denoValues = PayConfigHelper.getInstance(host.controller.activity).getShenZhouFuPayList("shenzhoufu_pay_unicom");
			this.minCardNumLen = 15;
			this.maxCardNumLen = 15;
			this.minPwdLen = 19;
			this.maxPwdLen = 19;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 2) {
			this.denoValues = PayConfigHelper.getInstance(host.controller.activity).getShenZhouFuPayList("shenzhoufu_pay_telecom");
			this.minCardNumLen = 19;
			this.maxCardNumLen = 19;
			this.minPwdLen = 18;
			this.maxPwdLen = 18;
			this.cardNumPattern = "^[A-Za-z0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		}
		this.denoLabels.clear();
		// load deno list, format as xx元
		Iterator localIterator = ((ArrayList<String>)this.denoValues).iterator();
		while (localIterator.hasNext()){
			String str = (String) localIterator.next();
			int deno = Integer.parseInt(str);
			this.denoLabels.add(new StringBuilder(String.valueOf(deno/100)).append("元").toString());
		}
		this.cardTypeIndex = type;
	}
	/**
	 * Gives every grid cell that currently exists the unselected background and text color; cells
	 * the grid has not yet created are not affected.
	 */
	private void clearDenoSelection() {	
		for(int i=0;i<denoGrid.getChildCount();i++){
			View itemLayout = denoGrid.getChildAt(i);
			View itemView = itemLayout.findViewById(ResourceUtil.getId("btn"));
			TextView item_text = (TextView)itemLayout.findViewById(ResourceUtil.getId("text"));
			item_text.setTextColor(Color.parseColor("#535353"));
			Activity activity = host.controller.activity;
			itemView.setBackgroundDrawable(ShapeDrawables.createGrayBorderBackground());
		}
	}

	/**
	 * An index of -1 clears both hints; any other index fills the card number and password hint
	 * templates with the label at that index.
	 */
	private void setHintsForDeno(int index) {
		if (index==-1) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
		} else {
			String deno = (String) denoLabels.get(index); // "50元"
			String cardNumHint = "";
			String cardPwdHint = "";
			ResourceHelper.getInstance(host.controller.activity);
			cardNumHint = ResourceHelper.getString("pay_please_input_cardno", deno);
			ResourceHelper.getInstance(host.controller.activity);
			cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", deno);

			cardNumInput.setHint(cardNumHint);
			cardPwdInput.setHint(cardPwdHint);
		}
	}

	/**
	 * Takes the title at index in cardTitles, highlights it and places it in the
	 * pay_card_deno_label template, then renders the result as HTML into denoTip, which must
	 * already be assigned.
	 */
	private void setDenoLabel(int index) {
		String cardType = (String) cardTitles.get(index);
		String temp = StringUtil.highlight(cardType);
		String denoLabel = "";
		ResourceHelper.getInstance(host.controller.activity);
		denoLabel = ResourceHelper.getString("pay_card_deno_label", temp);
		denoTip.setText(Html.fromHtml(denoLabel));
	}

	/**
	 * Caps the input at 32 characters, keeps it to one line and, through the key listener, accepts
	 * only the digits 0 to 9 with the phone keypad input type.
	 */
	private void setupInputField(EditText input) {

		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		input.setSingleLine(true);
		input.setKeyListener(new NumberKeyListener() {

			protected char[] getAcceptedChars() {
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
			}

			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

		});
	}


	// --- Client-side validation methods ---
	boolean checkPattern(String pattern, String input, String type) {
		// find() is used, so the pattern's ^ and $ anchors are what force a whole-string match; on
		// failure a toast names the field using the type text, and false is returned.
		boolean ok = Pattern.compile(pattern).matcher(input).find();
		if (!ok) {
			ResourceHelper.getInstance(host.controller.activity);
			String errMsg = ResourceHelper.getString("pay_card_input_error", type);
			Toast.makeText(host.controller.activity, errMsg, Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	/**
	 * Compares a denomination with payOrder.amount: below the amount it toasts pay_deno_bigger and
	 * returns false, above it returns true, and equal returns false without a toast; for amount
	 * 3000, 2000 toasts and fails while 5000 passes.
	 */
	boolean checkDenomination(int inputDenoValue) {
		// returns true if the denomination is larger than the order amount
		if (payOrder.amount>inputDenoValue) { 
			Activity activity2 = host.controller.activity;
			ResourceHelper.getInstance(host.controller.activity);
			Toast.makeText(activity2, ResourceHelper.getString("pay_deno_bigger", new Object[0])
					, Toast.LENGTH_SHORT).show();
		} 
		if(payOrder.amount<inputDenoValue){
			return true;
		}
		return false;
	}

	// --- Core payment flow ---
	void startCharging() {
		// Uses PayResultPoller.prevOrderNo as the request id before handing payOrder to
		// PayManager; a pay listener must already have filled in the card fields.
		payOrder.requestId = PayResultPoller.prevOrderNo;
		PayManager manager = new PayManager();
	    manager.startPaying(host.controller, host.controller.activity, payOrder, 
			// callback after pay
			new ChargeCallback() {
				public void onResult(Object result) {
					PayResult cr = (PayResult) result;
					// trace/report payment result
					if(!TextUtils.isEmpty(payOrder.userId)){
						PaymentStats.reportCardPayInfo(cr.orderId, 2);
					} else {
		                PaymentStats.reportVirtualPayChannel(host.controller.activity, 2);
					}
					// cardTypeIndex and denoIndex are read when the callback runs, so the report
					// and payTypeName reflect the selection at that moment.
					PaymentStats.reportPaymentCallback(cr.orderId,
		                "2" + "#" + cardTypeIndex,
		                Integer.parseInt((String) denoValues.get(denoIndex)));

					// remember the chosen card type
					int cardTypeInt = cardTypeIndex ;
					host.controller.payTypeName = (String) cardTitles.get(cardTypeInt);
		            // query the result for this order
					PayResultPoller poller = new PayResultPoller(host.controller);
		            poller.queryPayResult(2, cr.orderId, null);
				}
			});
	}


}
