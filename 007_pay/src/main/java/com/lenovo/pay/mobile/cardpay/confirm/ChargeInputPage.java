/*
 * Builds the recharge input page for one channel. onViewReady fills a grid of preset denominations
 * from host config, adds a free amount field unless the channel is 3, and attaches the listener
 * classes of this package. Those listeners share selectedIndex, amountFocused and amountFen with
 * the page, so the grid tap or typed amount the user touched last decides what is charged.
 * PayClickListener validates the amount, enforces minAmount and calls startCharge, which builds a
 * PayRequest and hands it to the handler for channel 7, 8 or 9. Amounts are kept in fen, while
 * configured denominations and typed input are in yuan.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.method.DigitsKeyListener;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.adapter.GameCardChargeAdapter;
import com.lenovo.pay.mobile.charge.AbstractPage;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.util.ActivityUtils;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.Logger;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.stats.Analytics;

import java.util.ArrayList;

public final class ChargeInputPage extends AbstractPage {

	private TextView tipText;
	private Button payButton;
	MyGridView denoGrid;
	private GameCardChargeAdapter denoAdapter;
	private View denoView;
	EditText amountEdit;
	private ChannelInfo chargeInfo;
	private int aibeibiCount = 0;
	/**
	 * Set from the first denomination in onViewReady, from a grid tap, or by validateAmount.
	 * buildChargeRequest uses it as both fee and denomination.
	 */
	int amountFen = 0;// 充值金额，单位分(fen)
	/**
	 * Position of the highlighted grid child, or -1 after the amount field gains focus. It starts
	 * at 0 to match the first item highlighted by HighlightFirstDenoRunnable and the first value
	 * loaded into amountFen.
	 */
	int selectedIndex = 0;
	int channelType;// 当前渠道类型
	private ArrayList denoLabels = new ArrayList();// 充值面额
	/**
	 * Values in yuan, indexed by grid position. DenoItemClickListener multiplies them by 100 to
	 * get fen.
	 */
	ArrayList denoValues = new ArrayList();// 充值面额值
	boolean amountFocused = false;// 是否通过输入框设定了充值金额
	/**
	 * In fen. Denominations are multiplied by 100 before they are compared with it.
	 * PayClickListener skips the minimum check when it is 0 or less.
	 */
	int minAmount;// 最低金额（充值金额不得小于）
	private TextView titleText;
	private ImageView backIcon;


	/**
	 * Inflates the landscape or portrait layout according to AppConfig.isLandscape and passes it
	 * to AbstractPage along with the channel description. Type and minimum fee are copied here
	 * because onViewReady and the listeners read them.
	 */
	public ChargeInputPage(PageNavigator navigator, ChannelInfo chargeInfo) {
		super(
				navigator,
				chargeInfo.getDescription(),
				(AppConfig.isLandscape ? LayoutInflater.from(navigator.host.activity).inflate(ResourceUtil.getLayoutId(navigator.host.activity, "com_lenovo_pay_item_inputcharge_charge_land"), null) : LayoutInflater
						.from(navigator.host.activity).inflate(ResourceUtil.getLayoutId(navigator.host.activity, "com_lenovo_pay_item_inputcharge_charge_portrait"), null)));
		this.chargeInfo = chargeInfo;
		this.channelType = chargeInfo.getType();
		this.minAmount = chargeInfo.getMinFee();
	}

	@Override
	public final void onDone() {

	}

	/**
	 * tipText must be found before the first updateFeeTip call near the end of this method.
	 * amountEdit is only assigned when channelType is not 3.
	 */
	@Override
	protected final void onViewReady(View contentView) {
		backIcon = (ImageView) contentView.findViewById(ResourceUtil.getId(container.host.activity, "goback_icon"));
		titleText = (TextView) contentView.findViewById(ResourceUtil.getId(container.host.activity, "title_text"));
		// Channels 8 and 9 each get their own title string. Every other type, including 7, uses
		// the bank title.
		if (8 == channelType) {
			titleText.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_zhifubao_title_text"));
		} else if (9 == channelType) {
			titleText.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_caifutong_title_text"));
		} else {
			titleText.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_bankpay_title_text"));
		}
		backIcon.setOnClickListener(new BackClickListener(this));
		tipText = (TextView) contentView.findViewById(ResourceUtil.getId(container.host.activity, "pay_charge_tip"));
		TextView warnText = (TextView) contentView.findViewById(ResourceUtil.getId(container.host.activity, "warn"));
		String warn = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_charge_input_tip"));
		warnText.setText(warn);

		// 加载充值面额选择区
		denoView = contentView.findViewById(ResourceUtil.getId(container.host.activity, "deno"));
		TextView textView = (TextView) denoView.findViewById(ResourceUtil.getId(container.host.activity, "tv"));
		denoGrid = (MyGridView) contentView.findViewById(ResourceUtil.getId(container.host.activity, "grid"));

		// 解析充值面额列表字符串
		String denos = container.host.config.getString("deno_charge_array", "");
		// Channel 7 reads a separate config key. Either list is a colon-separated string of
		// whole-yuan amounts, and an empty string leaves both lists empty.
		if (channelType == 7) {
			denos = container.host.config.getString("deno_yinlian_array", "");
		}
		// 当支持的充值卡面额不为空时计算充值卡面额数组
		if (!TextUtils.isEmpty(denos)) {
			String[] denoArray = denos.split(":");
			// 输入金额充值，根据渠道返回的最低金额过滤面额显示
			if (channelType == 5) {
				for (String deno : denoArray) {
					// 面额单位为元，最低金额单位为分
					if (Integer.valueOf(deno) * 100L >= minAmount) {
						denoLabels.add(deno + "元");
						try {
							denoValues.add(Integer.parseInt(deno));
						} catch (Exception e) {
							Logger.error("input charge deno " + e.toString());
						}
					}
				}
			} else {
				for (String deno : denoArray) {
					denoLabels.add(deno + "元");
					try {
						denoValues.add(Integer.parseInt(deno));
					} catch (Exception e) {
						Logger.error("input charge deno " + e.toString());
					}
				}
			}
		}

		// 构造面额列表
		if (denoLabels != null && denoLabels.size() > 0) {
			denoAdapter = new GameCardChargeAdapter(container.host, denoLabels);
			denoGrid.setAdapter(denoAdapter);
			// Posted so that the highlight runs after the grid has created its children; before
			// layout, getChildAt(0) may not exist.
			new Handler().post(new HighlightFirstDenoRunnable(this));
		} else {
			Toast.makeText(container.host.activity, "当前起付金额为：" + (minAmount / 100) + "暂无可选金额!", Toast.LENGTH_SHORT).show();
		}

		// 选择充值面额
		denoGrid.setOnItemClickListener(new DenoItemClickListener(this));

		// 输入金额充值
		if (channelType != 3) {
			// The field is looked up inside the same "deno" view that holds the grid header text.
			View amountView = contentView.findViewById(ResourceUtil.getId(container.host.activity, "deno"));
			amountEdit = (EditText) amountView.findViewById(ResourceUtil.getId(container.host.activity, "et"));
			if (channelType == 5 && minAmount > 0) {
				amountEdit.setHint("最低充值金额" + minAmount / 100 + "元");
			}
			amountEdit.setOnFocusChangeListener(new AmountFocusListener(this));

			// 限制最大为99999
			amountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
			// 限制单行输入
			amountEdit.setSingleLine(true);

			// getInstance() with no arguments accepts digits only. Together with the
			// five-character limit, typed amounts are whole yuan from 0 to 99999.
			amountEdit.setKeyListener(DigitsKeyListener.getInstance());

			amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		}

		textView.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_other_deno"));

		payButton = (Button) contentView.findViewById(ResourceUtil.getId(container.host.activity, "pay_charge_btn"));

		// Preselects the first denomination so the tip and amountFen agree with the item
		// highlighted at start; a first value of 10 gives 1000 fen.
		if (null != denoValues && denoValues.size() > 0) {
			float amount = ((Integer) denoValues.get(0)).intValue() * 100;
			updateFeeTip((int) amount);
			amountFen = (int) amount;
		}
		payButton.setOnClickListener(new PayClickListener(this));
	}

	/** 初始化充值请求 */
	private PayRequest buildChargeRequest(int cardType) {
		PayRequest request = new PayRequest();
		request.setAppId(container.host.appId);
		request.setMerchantId(AppInfo.getInstance().merchantId);
		request.setTerminalId(ActivityUtils.getTerminalId(container.host.activity));
		request.setOsType("2");
		if (!TextUtils.isEmpty(ActivityUtils.getImsi(container.host.activity))) {
			request.setImsi(ActivityUtils.getImsi(container.host.activity));
		}
		if (!TextUtils.isEmpty(ActivityUtils.getImei(container.host.activity))) {
			request.setImei(ActivityUtils.getImei(container.host.activity));
		}
		request.setMacId(ActivityUtils.getMacId(container.host.activity));
		String carrierDesc = "充值" + container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_v_name"));
		request.setOrderDesc(carrierDesc);
		request.setPayType(cardType);
		request.setFee(amountFen);
		request.setDenomination(amountFen);
		request.setToken(String.valueOf(container.host.waresId));
		request.setCpOrderId(container.host.exOrderNo);
		request.setEnabled(true);
		return request;
	}

	/** 更新提示文字 */
	void updateFeeTip(int amt) {
		String tipStr = "";
		int feeAmt = 0;
		// amt is in fen. Zero shows a count of 0 without calling RechargeView. Focus on the amount
		// field and unparsable input both pass 0.
		if (amt == 0) {
			tipStr = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_gamecard_pay_back_aibeibi_text"))
					+ "<Font color=\"#ff6600\">" + amt + "</Font>个" + container.host.getCoinUnit();

		} else {
			// A nonzero amount goes through RechargeView. netAmount gives the coin count that is
			// shown, and calcDiscount gives the discount used in the rate sentence below. Both
			// read the shared static discountRate.
			aibeibiCount = RechargeView.netAmount(amt, RechargeView.discountRate);
			feeAmt = RechargeView.calcDiscount(amt, RechargeView.discountRate);
			String amountStr = container.host.formatCoin(aibeibiCount);
			tipStr = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_gamecard_pay_back_aibeibi_text"))
					+ "<Font color=\"#ff6600\">" + amountStr + "</Font>个" + container.host.getCoinUnit();
		}

		// 如果有金额且优惠率大于0才显示优惠信息
		if (amt > 0 && RechargeView.discountRate > 0f) {
			String str = String.format(container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_fee_rate_4_charge")),
					"<Font color=\"#ff6600\">" + StringUtil.formatAmount(feeAmt, "") + "</Font>");
			tipStr += "," + str;
		}
		// The tip is parsed as HTML so that the Font tags color the numbers.
		tipText.setText(Html.fromHtml(tipStr));
	}

	/** 检查输入的充值金额有效性，有效则设定金额，无效提示原因 */
	boolean validateAmount(EditText amountEdit) {
		String amountStr = amountEdit.getText().toString();

		String msg = "";
		try {
			if (TextUtils.isEmpty(amountStr)) {
				Toast.makeText(container.host.activity, ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_input_amount_null_error1"), Toast.LENGTH_SHORT).show();
				return false;
			}
			float amount = Float.parseFloat(amountStr);
			if (TextUtils.isEmpty(amountStr)) {
				msg = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_input_amount_null_error"));
			} else if ((int) (amount * 100) > 0) {
				amountFen = (int) (Float.parseFloat(amountStr) * 100);
				return true;
			} else {
				msg = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_input_amount_small_error"));
			}
		} catch (Exception e) {
			msg = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_input_amount_format_error"));
			amountEdit.setText("");
			Toast.makeText(container.host.activity, msg, Toast.LENGTH_SHORT).show();
			return false;
		}
		amountEdit.setText("");
		Toast.makeText(container.host.activity, msg, Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 按当前渠道发起充值 */
	void startCharge() {
		if (channelType == 8) {
			Analytics.logEvent("recharge_click_recharge", null, "alipay", amountFen, null, null);
			PayRequest chargeRequest = buildChargeRequest(8);
			chargeRequest.setToken("alipay");
			new AlipayHandler(this, container.host, chargeRequest).startPay();
		} else if (channelType == 9) {
			Analytics.logEvent("recharge_click_recharge", null, "tenpay", amountFen, null, null);
			PayRequest chargeRequest = buildChargeRequest(9);
			chargeRequest.setToken("tenpay");
			new TenpayChargeHandler(this, container.host, chargeRequest).startPay();
		} else if (channelType == 7) {
			Analytics.logEvent("recharge_click_recharge", null, "cup", amountFen, null, null);
			PayRequest chargeRequest = buildChargeRequest(7);
			chargeRequest.setToken("cup");
			new CupPayHandler(this, container.host, chargeRequest).startPay();
		}
	}
}
