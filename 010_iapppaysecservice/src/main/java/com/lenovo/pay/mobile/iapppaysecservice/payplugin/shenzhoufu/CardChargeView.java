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

import com.lenovo.statistics.Analytics;
import com.lenovo.statistics.EventTracker;
import com.lenovo.pay.mobile.core.params.ChargeParams;
import com.lenovo.pay.mobile.core.order.PayOrder;
import com.lenovo.pay.mobile.core.result.ChargeResult;
import com.lenovo.pay.mobile.iapppaysecservice.adapter.DenoAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePageController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultPoller;
import com.lenovo.pay.mobile.iapppaysecservice.paymentflow.PaymentDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.a.b.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayPluginConfigs;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.String_List;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.CardLayoutInflater;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layout.ItemLayoutInflater;
import com.lenovo.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PinInputFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PriceFormat;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Card payment page: card type, denomination and card number / password input.
 */
public final class CardChargeView extends BasePage {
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
	private ArrayList cardTitles = new ArrayList();
	// allowed lengths for the selected card type
	int minCardNumLen;
	int maxCardNumLen;
	int minPwdLen;
	int maxPwdLen;
	String cardNumPattern;
	String pwdPattern;
	// current selection
	int cardTypeIndex = 0;
	int denoIndex = 0;
	private String cardTypeName = "";
	PayOrder payOrder;
	boolean feeEnabled = true;
	public String selectedCardType;
	ArrayList denoLabels = new ArrayList(); // "10元","20元","30元"
	ArrayList denoValues;            // raw denomination values
	int lastDenoIndex = 0;
	private int faceValue = 0;
	private TextView gamecardGoodsName;
	TextView cardTypeView;
	TextView denoView;
	private TextView goodsNameText;

	public CardChargeView(BasePageController controller, String name,
			ChargeParams chargeParams, PayOrder payOrder, View view) {
		super(controller, name, view);
		this.payOrder = payOrder;
		this.feeEnabled = (chargeParams.feeFlag == 1);
		faceValue = chargeParams.faceValue;
		if(faceValue>100){
			this.feeEnabled = false;
		}
		EventTracker.getInstance(this.controller.host.activity).onEvent(1601);

	}

	public final void init() {

	}

	@Override
	protected final void initView(View view) {
		tracker.pageId = 1601;
		if (AppFlags.useNewUi){//add for pay center new ui
			indexBar = view.findViewById(ResUtils.getId("indexbar"));
			titleBar = view.findViewById(ResUtils.getId("titlebar"));
			indexLayout = (LinearLayout) view.findViewById(ResUtils.getId("index_ly"));
			indexTitle = (TextView) view.findViewById(ResUtils.getId("index_title"));
			entryBar = (LinearLayout) view.findViewById(ResUtils.getId("entrybar"));
			//获取数据
			ResourceHelper.init(controller.host.activity);
			String[] headerCardTitles = ResourceHelper.getStringArray("pay_shenzhoufu_charge_card_title");
			for(int i=0;i<headerCardTitles.length;i++){
				cardTitles.add(headerCardTitles[i]);
				View itemLayout = ItemLayoutInflater.inflate(controller.host.activity);
				final View itemView = itemLayout.findViewById(ResUtils.getId("item"));
				TextView itemText = (TextView) itemLayout.findViewById(ResUtils.getId("item_text"));
				itemText.setText(headerCardTitles[i]);
				itemView.setTag(i);
				itemView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							int idx = (Integer) view.getTag();
							// 恢复弹起其他的card type
							selectCardType(idx);
							setDenoLabel(idx);
							c();
							denoAdapter.notifyDataSetChanged();


							Handler handler = new Handler();
							handler.post(new Runnable() {
								public void run() {
									denoIndex = 0;
									c();

									View deno_item = denoGrid.getChildAt(0);
									View denoBtn = deno_item.findViewById(ResUtils.getId("btn"));
									TextView denoText = (TextView)deno_item.findViewById(ResUtils.getId("text"));
									denoBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
									denoText.setTextColor(Color.parseColor("#ffffff"));

								}
							});

							setHintsForDeno(0);

							return true;
						}
						return false;
					}
				});
				indexLayout.addView(itemLayout);
			}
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
			selectCardType(selectedTypeIndex);
			denoIndex = 0;
			entryBar.removeAllViews();
			View cardLayout = CardLayoutInflater.inflate(controller.host.activity);
			entryBar.addView(cardLayout);
			TextView cardNumberLabel = (TextView) cardLayout.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
			TextView cardPasswordLabel = (TextView) cardLayout.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));
			cardNumberLabel.setText(ResUtils.getText("pay_szf_card_input_label"));
			cardPasswordLabel.setText(ResUtils.getText("pay_szf_pwd_input_label"));
			denoGrid = (MyGridView) cardLayout.findViewById(ResUtils.getId("deno_grid"));
			denoAdapter = new DenoAdapter(controller.host, denoLabels);		
			denoGrid.setAdapter(denoAdapter);
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					//选中的设置背景
					View deno_item = denoGrid.getChildAt(0);
					View denoBtn = deno_item.findViewById(ResUtils.getId("btn"));
					TextView denoText = (TextView)deno_item.findViewById(ResUtils.getId("text"));
					denoBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
					denoText.setTextColor(Color.parseColor("#ffffff"));

				}
			});
			denoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
					// 选中的设置背景，前一个去除，后一个添加背景
					if (denoIndex != -1){
						View pre_deno_item = denoGrid.getChildAt(denoIndex);
						View preDenoBtn = pre_deno_item.findViewById(ResUtils.getId("btn"));
						TextView preDenoText = (TextView)pre_deno_item.findViewById(ResUtils.getId("text"));
						Activity activity = controller.host.activity;
						preDenoBtn.setBackgroundDrawable(ButtonDrawables.getNormalBackground());
						preDenoText.setTextColor(Color.parseColor("#535353"));
					}
					View deno_item = denoGrid.getChildAt(pos);
					View denoBtn = deno_item.findViewById(ResUtils.getId("btn"));
					TextView denoText = (TextView)deno_item.findViewById(ResUtils.getId("text"));
					denoBtn.setBackgroundColor(Color.parseColor("#1c8ede"));
					denoText.setTextColor(Color.parseColor("#ffffff"));
					denoIndex = pos;
					setHintsForDeno(denoIndex);
				}
			});

			
			cardNumInput = (EditText) cardLayout.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
			cardPwdInput = (EditText) cardLayout.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
			new PinInputFormatter(cardNumInput);
			new PinInputFormatter(cardPwdInput);
			setupInputField(cardNumInput);
			setupInputField(cardPwdInput);
			setHintsForDeno(0); // default for first deno

			denoTip = (TextView) cardLayout.findViewById(ResUtils.getId("szf_deno_tip"));
			setDenoLabel(0); // default tip for first type

			warnText = (TextView) cardLayout.findViewById(ResUtils.getId("warn"));

			String warnMsg = PriceFormat.highlight("温馨提示: ") + ResUtils.getString("pay_card_warn");
			warnText.setText(Html.fromHtml(warnMsg));

			TextView pay_tipTv = (TextView) cardLayout.findViewById(ResUtils.getId("pay_tip"));
			String newStr = PriceFormat.format(payOrder.payAmount, "");
			StringBuilder  str = new StringBuilder();
			ResourceHelper.init(controller.host.activity);
			str.append(ResourceHelper.getString("pay_tip1", new Object[0]));
			str.append("<Font color=\"#ff6600\">");
			str.append(newStr);
			str.append("</Font>");
			ResourceHelper.init(controller.host.activity);
			str.append(ResourceHelper.getString("pay_tip2", new Object[0]));
			String tips = str.toString();
			if(faceValue>100){
				tips=str.append(",").toString();
				ResourceHelper.init(controller.host.activity);
				tips += ResourceHelper.getString("fee_rate", new StringBuilder("<Font color=\"#ff6600\">").append(PriceFormat.format(PaymentDispatcher.payType, "")).append("</Font>").toString());

			}
			pay_tipTv.setText(Html.fromHtml(tips));
			cardLayout.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(new CardPayWithCheckClickListener(CardChargeView.this));
		} else {
			initCardLayout(view);
		}
	}

	final void setAmountHints(String  s) {
		String newStr = Integer.parseInt(s) / 100 + "元";
		String str = "";
		String str1 = "";
		ResourceHelper.init(controller.host.activity);
		str = ResourceHelper.getString("pay_please_input_cardno", newStr);
		ResourceHelper.init(controller.host.activity);
		str1 = ResourceHelper.getString("pay_please_input_cardpwd", newStr);
		cardNumInput.setHint(str);
		cardPwdInput.setHint(str1);
	}

	private final void initCardLayout(View vView) {
		warnText = (TextView) vView.findViewById(ResUtils.getId("warn"));

		String warnMsg = PriceFormat.highlight("温馨提示: ") + ResUtils.getString("pay_card_warn");
		warnText.setText(Html.fromHtml(warnMsg));

		TextView cardStyleLabel = (TextView) vView.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("tv"));
		TextView denoLabelView = (TextView) vView.findViewById(ResUtils.getId("card_deno")).findViewById(ResUtils.getId("tv"));
		TextView cardNumLabel = (TextView) vView.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("tv"));
		TextView cardPwdLabel = (TextView) vView.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("tv"));

		cardStyleLabel.setText(ResUtils.getText("pay_szf_card_style_label"));
		denoLabelView.setText(ResUtils.getText("pay_szf_new_deno_label"));
		cardNumLabel.setText(ResUtils.getText("pay_szf_card_input_label"));
		cardPwdLabel.setText(ResUtils.getText("pay_szf_pwd_input_label"));

		cardNumInput = (EditText) vView.findViewById(ResUtils.getId("card_num")).findViewById(ResUtils.getId("et"));
		cardPwdInput = (EditText) vView.findViewById(ResUtils.getId("card_pwd")).findViewById(ResUtils.getId("et"));
		new PinInputFormatter(cardNumInput);
		new PinInputFormatter(cardPwdInput);
		setupInputField(cardNumInput);
		setupInputField(cardPwdInput);
		loadCardType(0); // default to the first card type

		TextView pay_tipTv = (TextView) vView.findViewById(ResUtils.getId("pay_tip"));
		String newStr = PriceFormat.format(payOrder.payAmount, "");
		StringBuilder  str = new StringBuilder();
		ResourceHelper.init(controller.host.activity);
		str.append(ResourceHelper.getString("pay_tip1", new Object[0]));
		str.append("<Font color=\"#ff6600\">");
		str.append(newStr);
		str.append("</Font>");
		ResourceHelper.init(controller.host.activity);
		str.append(ResourceHelper.getString("pay_tip2", new Object[0]));
		String tips = str.toString();
		if(faceValue>100){
			tips=str.append(",").toString();
			ResourceHelper.init(controller.host.activity);
			tips += ResourceHelper.getString("fee_rate", new StringBuilder("<Font color=\"#ff6600\">").append(PriceFormat.format(PaymentDispatcher.payType, "")).append("</Font>").toString());
		}
		pay_tipTv.setText(Html.fromHtml(tips));

		goodsNameText = (TextView) vView.findViewById(2179);
		goodsNameText.setVisibility(View.VISIBLE);
		String xianshi = new StringBuilder("商品名称      ").append(controller.host.orderInfo.goodsName).toString();
		goodsNameText.setText(xianshi);

		gamecardGoodsName = (TextView) vView.findViewById(ResUtils.getId("gamecard_goods_name"));
		if (gamecardGoodsName != null) {
			gamecardGoodsName.setVisibility(View.GONE);

			int payFlag = PaymentDispatcher.payType;
			String newStr1 = PriceFormat.format(payFlag, "");
			if(payFlag != 0) {
				gamecardGoodsName.setText(new StringBuilder("说明： 应付总额包含订单金额")
						.append(newStr).append("元，手续费:").append(newStr1).append("元").toString());
			} else {
				gamecardGoodsName.setText(new StringBuilder("说明： 应付总额包含订单金额")
						.append(newStr).append("元").toString());
			}
		}

		String[] pay_shenzhoufu_charge_card_title = String_List.pay_shenzhoufu_charge_card_title;
		for (int i=0; i < pay_shenzhoufu_charge_card_title.length; i++) {
			cardTitles.add(pay_shenzhoufu_charge_card_title[i]);
		}
		View cardStyleSpinner = vView.findViewById(ResUtils.getId("card_type")).findViewById(ResUtils.getId("spr"));
		cardTypeView  = (TextView)cardStyleSpinner.findViewById(android.R.id.text1);
		cardTypeView.setTextColor(Color.parseColor("#1c8ede"));
		View denoSpinner = vView.findViewById(ResUtils.getId("card_deno")).findViewById(ResUtils.getId("spr"));
		TextView denoText = (TextView)denoSpinner.findViewById(android.R.id.text1);
		denoView = (TextView)denoSpinner.findViewById(android.R.id.text1);
		denoView.setTextColor(Color.parseColor("#1c8ede"));

		TextView typeText = (TextView) cardStyleSpinner.findViewById(android.R.id.text1);
		typeText.setText((CharSequence) cardTitles.get(0));
		TextView denoTxt = (TextView) denoSpinner.findViewById(android.R.id.text1);		 
		denoTxt.setText((CharSequence) denoLabels.get(0));
		setAmountHints((String) denoValues.get(denoIndex));

		// choose card type
		cardStyleSpinner.setOnClickListener(new CardTypeClickListener(this, pay_shenzhoufu_charge_card_title, denoSpinner));
		String[] adapter = new String[denoLabels.size()];
		for (int i = 0; i < denoLabels.size(); i++) {
			adapter[i] = (String) denoLabels.get(i);
		}
		denoSpinner.setOnClickListener(new CardDenoClickListener(this, adapter ,denoText));
		vView.findViewById(ResUtils.getId("pay_btn")).setOnClickListener(
			new CardPayClickListener(this));
	}
	
	private void selectCardType(int type){
		for(int i=0;i<indexLayout.getChildCount();i++){
			View itemLayout = indexLayout.getChildAt(i);
			View itemView = itemLayout.findViewById(ResUtils.getId("item"));
			TextView item_text = (TextView)itemLayout.findViewById(ResUtils.getId("item_text"));
			itemView.setBackgroundColor(Color.parseColor("#00000000"));
			item_text.setTextColor(Color.parseColor("#666666"));
		}
		View itemLayout = indexLayout.getChildAt(type);
		View itemView = itemLayout.findViewById(ResUtils.getId("item"));
		TextView item_text = (TextView)itemLayout.findViewById(ResUtils.getId("item_text"));
		itemView.setBackgroundColor(Color.parseColor("#1c8ede"));
		item_text.setTextColor(Color.parseColor("#ffffff"));
		if (type == 0) {
			this.denoValues = PayPluginConfigs.getInstance(controller.host.activity).getDenominations("shenzhoufu_pay_szx");
			this.minCardNumLen = 10;
			this.maxCardNumLen = 17;
			this.minPwdLen = 8;
			this.maxPwdLen = 21;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 1) {
			this.denoValues = PayPluginConfigs.getInstance(controller.host.activity).getDenominations("shenzhoufu_pay_unicom");
			this.minCardNumLen = 15;
			this.maxCardNumLen = 15;
			this.minPwdLen = 19;
			this.maxPwdLen = 19;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 2) {
			this.denoValues = PayPluginConfigs.getInstance(controller.host.activity).getDenominations("shenzhoufu_pay_telecom");
			this.minCardNumLen = 19;
			this.maxCardNumLen = 19;
			this.minPwdLen = 18;
			this.maxPwdLen = 18;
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

	void loadCardType(int type) {
		if (type == 0) {
			this.denoValues = PayPluginConfigs.getInstance(controller.host.activity).getDenominations("shenzhoufu_pay_szx");
			this.minCardNumLen = 10;
			this.maxCardNumLen = 17;
			this.minPwdLen = 8;
			this.maxPwdLen = 21;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 1) {
			this.denoValues = PayPluginConfigs.getInstance(controller.host.activity).getDenominations("shenzhoufu_pay_unicom");
			this.minCardNumLen = 15;
			this.maxCardNumLen = 15;
			this.minPwdLen = 19;
			this.maxPwdLen = 19;
			this.cardNumPattern = "^[0-9]+$";
			this.pwdPattern = "^[0-9]+$";
		} else if (type == 2) {
			this.denoValues = PayPluginConfigs.getInstance(controller.host.activity).getDenominations("shenzhoufu_pay_telecom");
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
	private void c() {	
		for(int i=0;i<denoGrid.getChildCount();i++){
			View itemLayout = denoGrid.getChildAt(i);
			View itemView = itemLayout.findViewById(ResUtils.getId("btn"));
			TextView item_text = (TextView)itemLayout.findViewById(ResUtils.getId("text"));
			item_text.setTextColor(Color.parseColor("#535353"));
			Activity activity = controller.host.activity;
			itemView.setBackgroundDrawable(ButtonDrawables.getNormalBackground());
		}
	}

	private void setHintsForDeno(int index) {
		if (index==-1) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
		} else {
			String deno = (String) denoLabels.get(index); // "50元"
			String cardNumHint = "";
			String cardPwdHint = "";
			ResourceHelper.init(controller.host.activity);
			cardNumHint = ResourceHelper.getString("pay_please_input_cardno", deno);
			ResourceHelper.init(controller.host.activity);
			cardPwdHint = ResourceHelper.getString("pay_please_input_cardpwd", deno);

			cardNumInput.setHint(cardNumHint);
			cardPwdInput.setHint(cardPwdHint);
		}
	}

	private void setDenoLabel(int index) {
		String cardType = (String) cardTitles.get(index);
		String temp = PriceFormat.highlight(cardType);
		String denoLabel = "";
		ResourceHelper.init(controller.host.activity);
		denoLabel = ResourceHelper.getString("pay_card_deno_label", temp);
		denoTip.setText(Html.fromHtml(denoLabel));
	}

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
		boolean ok = Pattern.compile(pattern).matcher(input).find();
		if (!ok) {
			ResourceHelper.init(controller.host.activity);
			String errMsg = ResourceHelper.getString("pay_card_input_error", type);
			Toast.makeText(controller.host.activity, errMsg, Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	boolean checkDenomination(int inputDenoValue) {
		// returns true if the denomination is larger than the order amount
		if (payOrder.orderAmount>inputDenoValue) { 
			Activity activity2 = controller.host.activity;
			ResourceHelper.init(controller.host.activity);
			Toast.makeText(activity2, ResourceHelper.getString("pay_deno_bigger", new Object[0])
					, Toast.LENGTH_SHORT).show();
		} 
		if(payOrder.orderAmount<inputDenoValue){
			return true;
		}
		return false;
	}

	// --- Core payment flow ---
	void startCharging() {
		payOrder.payMessage = PayResultPoller.lastPayMessage;
		PayManager manager = new PayManager();
	    manager.startPaying(controller.host, controller.host.activity, payOrder, 
			// callback after pay
			new ChargeCallback() {
				public void onResult(Object result) {
					ChargeResult cr = (ChargeResult) result;
					// trace/report payment result
					if(!TextUtils.isEmpty(payOrder.userId)){
						Analytics.reportOrder(cr.orderId, 2);
					} else {
		                Analytics.reportActivity(controller.host.activity, 2);
					}
					Analytics.reportCharge(cr.orderId,
		                "2" + "#" + cardTypeIndex,
		                Integer.parseInt((String) denoValues.get(denoIndex)));

					// remember the chosen card type
					int cardTypeInt = cardTypeIndex ;
					controller.host.selectedCardName = (String) cardTitles.get(cardTypeInt);
		            // query the result for this order
					PayResultPoller poller = new PayResultPoller(controller.host);
		            poller.queryPayResult2(2, cr.orderId, null);
				}
			});
	}


}
