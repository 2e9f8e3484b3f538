/*
 * Builds and drives the game-card recharge page. onViewReady reads card vendors from the host
 * config, fills a vendor grid and a denomination-option grid, and wires up a custom amount field
 * plus card number and password fields. The listener and task classes of this package read and
 * write the page's package-private fields (selected vendor, selectedIndex, denomOptions,
 * denomInputFocused) to keep highlights, the fee line and the input hints consistent. submitCharge
 * builds a CardPayRequest from the selection and the entered card data and starts the payment,
 * whose result flows through ChargeFinishListener and then ChargeResultListener.
 */
package com.lenovo.pay.mobile.cardpay.confirm;

import android.text.method.DigitsKeyListener;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.mobile.adapter.GameCardChargeAdapter;
import com.lenovo.pay.mobile.adapter.GameCardIndexAdapter;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.charge.AbstractPage;
import com.lenovo.pay.mobile.view.ViewFactory;
import com.lenovo.pay.mobile.util.DeviceUtil;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.ui.MessageDialog;
import com.lenovo.account.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GameCardPage extends AbstractPage {

	private ImageView backIcon;
	private TextView titleView;
	private LinearLayout cardBar;
	private TextView denomLabelView;
	private TextView denomTipView;
	private TextView warnView;
	/**
	 * Grid of denomination options for the selected vendor. Its children are restyled by the click
	 * listeners and the posted tasks.
	 */
	com.lenovo.pay.mobile.ui.MyGridView denomGrid;
	private TextView chargeAmountView;
	GameCardChargeAdapter denomAdapter;
	com.lenovo.pay.mobile.ui.MyGridView denomIndexGrid;
	private GameCardIndexAdapter denomIndexAdapter;
	/**
	 * Set true when the custom amount field gains focus, and false when an item in either grid is
	 * clicked.
	 */
	boolean denomInputFocused = false;
	EditText denomInput;
	EditText cardNumInput;
	EditText cardPwdInput;

	/**
	 * onViewReady registers the custom amount field's focus listener only while this is true.
	 */
	private boolean focusListenerEnabled = true;
	/** 面额 **/
	ArrayList denomOptions = new ArrayList();
	/** 卡商 **/
	ArrayList denomValues = new ArrayList();
	/**
	 * denomValues holds vendor ids and denomLabels vendor names, index-aligned with each other and
	 * with the vendor grid. denomOptions holds the current vendor's option strings, e.g. "50元".
	 */
	ArrayList denomLabels = new ArrayList();
	String selectedDenomValue;
	String selectedDenomLabel;
	/**
	 * Maps a vendor id to its own option strings. It is filled only for config entries that have a
	 * third #-separated part.
	 */
	private Map denomSubOptions = new HashMap();

	/**
	 * Position in denomGrid of the highlighted option. It starts at 0 to match the first option
	 * highlighted after layout.
	 */
	int selectedIndex = 0;
	/**
	 * cardNo, cardPwd and amountYuan must be set before submitCharge runs. amountYuan is a whole
	 * number of yuan as a decimal string.
	 */
	String cardNo;
	String cardPwd;
	String amountYuan;
	private String feeText;
	private int displayAmount = 0;

	public GameCardPage(PageNavigator navigator, String title, View holder) {
		super(navigator, title, holder);
	}

	/**
	 * Order matters here. The vendor lists and default selection are filled before the grids get
	 * adapters, and denomOptions is loaded before the option adapter and the hints use it. Styling
	 * of grid children is posted, because the children exist only after layout.
	 */
	@Override
	protected final void onViewReady(View view) {
		backIcon = (ImageView) view.findViewById(ResourceUtil.getId(container.host.activity, "goback_icon"));

		titleView = (TextView) view.findViewById(ResourceUtil.getId(container.host.activity, "title_text"));
		titleView.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_gamecard_title_text"));

		backIcon.setOnClickListener(new GameCardBackListener(this));

		cardBar = (LinearLayout) view.findViewById(ResourceUtil.getId(container.host.activity, "entrybar"));
		View entry = ViewFactory.createCardView(container.host.activity);
		// A missing dianka_num defaults to "0", which skips the loop and leaves both vendor lists
		// empty. A non-numeric value throws here.
		int denomAmount = Integer.parseInt(container.host.config.getString("dianka_num", "0"));
		if (denomAmount > 0) {
			for (int i = 0; i < denomAmount; i++) {
				String denom = container.host.config.getString("dianka_" + i, "");
				if (TextUtils.isEmpty(denom)) {
					continue;
				}
				// Entries look like "id#name" or "id#name#opt,opt". For example, "a#B#10元,20元"
				// adds a and B and maps a to the two options. An entry with fewer than two parts
				// throws at denomInfo[1].
				String[] denomInfo = denom.split("#");
				String id = denomInfo[0];
				String name = denomInfo[1];
				denomValues.add(id);
				denomLabels.add(name);
				if (denomInfo.length == 3) {
					String[] dd = denomInfo[2].split(",");
					denomSubOptions.put(id, dd);
				}
			}
			// The default selection is the first vendor, the same item ShowDenomGridTask later
			// highlights.
			if (!denomValues.isEmpty()) {
				selectedDenomValue = (String) denomValues.get(0);
			}
			if (!denomLabels.isEmpty()) {
				selectedDenomLabel = (String) denomLabels.get(0);
			}
		}
		// 添加额度选择列表
		denomIndexGrid = (com.lenovo.pay.mobile.ui.MyGridView) entry.findViewById(ResourceUtil.getId(container.host.activity, "gamecard_denomination_index"));
		denomIndexAdapter = new GameCardIndexAdapter(container.host, denomLabels);
		denomIndexGrid.setAdapter(denomIndexAdapter);
		Handler handler = new Handler();
		// Posted so the vendor styling runs after this method returns, once the grid can have
		// children.
		handler.post(new ShowDenomGridTask(this));
		denomIndexGrid.setOnItemClickListener(new DenomIndexItemClickListener(this));

		// 卡类型
		cardBar.removeAllViews();
		cardBar.addView(entry);

		denomTipView = (TextView) entry.findViewById(ResourceUtil.getId(container.host.activity, "gamecard_deno_tip"));
		showDenomLabel(0);

		// 提示信息
		warnView = (TextView) entry.findViewById(ResourceUtil.getId(container.host.activity, "warn"));
		String warn = StringUtil.decorate("* ") + container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_card_warn"));
		warnView.setText(Html.fromHtml(warn));
		// 实付金额显示
		chargeAmountView = (TextView) entry.findViewById(ResourceUtil.getId(container.host.activity, "gamecard_charge_amount"));
		chargeAmountView.setVisibility(View.VISIBLE);
		// 面额标签选择列表
		denomGrid = (com.lenovo.pay.mobile.ui.MyGridView) entry.findViewById(ResourceUtil.getId(container.host.activity, "gamecard_denomination_grid"));

		View denoView = entry.findViewById(ResourceUtil.getId(container.host.activity, "gamecard_card_deno"));
		denomLabelView = (TextView) denoView.findViewById(ResourceUtil.getId(container.host.activity, "tv"));
		denomLabelView.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_szf_deno_label"));
		denomInput = (EditText) denoView.findViewById(ResourceUtil.getId(container.host.activity, "et"));

		// At most 4 characters, so the watcher's yuan × 100 stays far inside int range.
		denomInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

		denomInput.setSingleLine(true);
		denomInput.setKeyListener(DigitsKeyListener.getInstance());

		loadDenomOptions();
		// Shows the fee for option 0 of the default vendor. Option 0 must exist: get(0) here and
		// in setCardHints below throws on an empty list.
		applyDenomOption(0);
		denomAdapter = new GameCardChargeAdapter(container.host, denomOptions);
		denomGrid.setAdapter(denomAdapter);
		handler.post(new ApplyFirstDenomTask(this));
		denomGrid.setOnItemClickListener(new DenomGridItemClickListener(this));

		if (focusListenerEnabled) {
			denomInput.setOnFocusChangeListener(new CardDenomFocusListener(this));
		}

		denomInput.addTextChangedListener(new CardDenomTextWatcher(this));

		TextView cardNumLabel = (TextView) entry.findViewById(ResourceUtil.getId(container.host.activity, "card_num")).findViewById(ResourceUtil.getId(container.host.activity, "tv"));
		TextView cardPwdLabel = (TextView) entry.findViewById(ResourceUtil.getId(container.host.activity, "card_pwd")).findViewById(ResourceUtil.getId(container.host.activity, "tv"));
		cardNumLabel.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_szf_card_input_label"));
		cardPwdLabel.setText(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_szf_pwd_input_label"));

		cardNumInput = (EditText) entry.findViewById(ResourceUtil.getId(container.host.activity, "card_num")).findViewById(ResourceUtil.getId(container.host.activity, "et"));
		cardPwdInput = (EditText) entry.findViewById(ResourceUtil.getId(container.host.activity, "card_pwd")).findViewById(ResourceUtil.getId(container.host.activity, "et"));

		cardNumInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });

		cardNumInput.setSingleLine(true);
		cardNumInput.setKeyListener(DigitsKeyListener.getInstance());

		setCardHints((String) denomOptions.get(0));

		Button payBtn = (Button) entry.findViewById(ResourceUtil.getId(container.host.activity, "pay_btn"));
		payBtn.setOnClickListener(new GameCardPayListener(this));
	}

	/**
	 * Shows the fee for one option string. "元" is removed and the rest is read as whole yuan, so
	 * "50元" becomes 5000. Empty options are skipped, and other non-numeric text throws
	 * NumberFormatException uncaught.
	 */
	void applyDenomOption(int position) {
		if (!TextUtils.isEmpty((String) denomOptions.get(position))) {
			String denom = ((String) denomOptions.get(position)).replaceAll("元", "").trim();
			showFeeInfo(Integer.parseInt(denom) * 100);
		}
	}

	/**
	 * Takes an amount already scaled by 100, with 0 meaning none. It computes
	 * RechargeView.netAmount and calcDiscount at RechargeView.discountRate, clamps a negative
	 * netAmount result to 0 and shows it as HTML, formatted by host.formatCoin with the host's
	 * coin unit.
	 */
	void showFeeInfo(int denom) {
		displayAmount = RechargeView.netAmount(denom, RechargeView.discountRate);
		int discount = RechargeView.calcDiscount(denom, RechargeView.discountRate);
		displayAmount = displayAmount <= 0 ? 0 : displayAmount;
		feeText = container.host.formatCoin(displayAmount);
		String text = container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_back_vbi_text")) + "<Font color=\"#ff6600\">" + feeText + "</Font>" + "个" + container.host.getCoinUnit();
		// The discount clause appears only for a positive amount with a positive rate. So the zero
		// calls from the watcher and the focus listener show just the coin count.
		if (denom > 0 && RechargeView.discountRate > 0.0F) {
			text = text + ","
					+ String.format(container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_fee_rate_4_charge")), "<Font color=\"#ff6600\">" + StringUtil.formatAmount(discount, "") + "</Font>");
		}
		chargeAmountView.setText(Html.fromHtml(text));
	}

	/**
	 * Formats the vendor name at position into the tip string. position must lie within
	 * denomLabels whenever the list is non-empty.
	 */
	void showDenomLabel(int position) {
		if (this.denomLabels.size() > 0) {
			String des = StringUtil.decorate((String) denomLabels.get(position));

			String denomLabel = String.format(container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_card_deno_label")), des);
			denomTipView.setText(Html.fromHtml(denomLabel));
		}
	}

	/**
	 * An empty or null deno clears both hints. Otherwise the option text, such as "50元", is
	 * formatted into the number and password hint strings.
	 */
	void setCardHints(String deno) {
		String cardHint = "";
		String pwdHint = "";
		if (TextUtils.isEmpty(deno)) {
			cardNumInput.setHint(cardHint);
			cardPwdInput.setHint(pwdHint);
		} else {
			cardHint = String.format(container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_please_input_cardno2")), deno);
			pwdHint = String.format(container.host.activity.getResources().getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_please_input_cardpwd2")), deno);
			cardNumInput.setHint(cardHint);
			cardPwdInput.setHint(pwdHint);
		}
	}

	/**
	 * Refills denomOptions in place. It uses the selected vendor's own options when that vendor
	 * has a non-empty list, and the default string-array resource otherwise.
	 */
	void loadDenomOptions() {
		denomOptions.clear();

		if (!TextUtils.isEmpty(selectedDenomValue)) {
			String[] options = (String[]) denomSubOptions.get(selectedDenomValue);
			if (options != null && options.length > 0) {
				for (int i = 0; i < options.length; i++) {
					denomOptions.add(options[i]);
				}
				return;
			}
		}

		String[] options = container.host.activity.getResources().getStringArray(ResourceUtil.getStringArrayId(container.host.activity, "com_lenovo_pay_gamecard_deno"));

		for (int i = 0; i < options.length; i++) {
			denomOptions.add(options[i]);
		}
	}

	public final void onDone() {

	}

	/**
	 * Accepts only a whole number of yuan from 1 to 1000. "1000" passes, while "0", "1001", "abc",
	 * empty and null all fail.
	 */
	static boolean isValidAmount(String amount) {
		if (!TextUtils.isEmpty(amount)) {
			try {
				int yuan = Integer.parseInt(amount);
				if (yuan <= 0 || yuan > 1000) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * With a network available, builds a CardPayRequest from device, host and entered card data
	 * and starts the card payment with ChargeFinishListener. Without a network, it shows the
	 * no-network dialog and sends nothing.
	 */
	void submitCharge() {
		if (DeviceUtil.isNetworkAvailable(container.host.activity)) {
			CardPayRequest request = new CardPayRequest();
			request.setAppId(container.host.appId);
			request.setToken(AppInfo.getInstance().stToken);
			request.setImei(DeviceUtil.getDeviceId(container.host.activity));
			request.setOsType("2");
			if (!TextUtils.isEmpty(DeviceUtil.getSubscriberId((Context) container.host.activity))) {
				request.setImsi(DeviceUtil.getSubscriberId((Context) container.host.activity));
			}
			if (!TextUtils.isEmpty(DeviceUtil.getMacAddress(container.host.activity))) {
				request.setMacId(DeviceUtil.getMacAddress(container.host.activity));
			}
			request.setVersionName(DeviceUtil.getVersionName(container.host.activity));
			request.setPayType(11);
			// Denomination and fee are both amountYuan × 100, e.g. "50" gives 5000. A non-numeric
			// amountYuan throws NumberFormatException.
			request.setDenomination(Integer.parseInt(amountYuan) * 100);
			request.setCardId(cardNo);
			request.setCardPassword(cardPwd);
			request.setCardType(selectedDenomValue);
			request.setCardSerial(selectedDenomLabel);
			request.setFee(Integer.parseInt(amountYuan) * 100);
			request.setNotifyUrl(container.host.notifyUrl);
			request.setRemark(container.host.exOrderNo);
			request.setRecharge(true);
			// Records the attempt with a null status. ChargeResultListener later records the same
			// event with "1" or "0".
			Analytics.record("recharge_click_recharge", null, selectedDenomLabel, request.getDenomination(), null, null);
			new PayDispatcher().startCardPay(container.host, container.host.activity, request, new ChargeFinishListener(this, request));
			return;
		}
		// 网络不可用时弹出提示
		Drawable drawable = container.host.activity.getResources().getDrawable(ResourceUtil.getDrawableId(container.host.activity, "com_lenovo_pay_network_error"));
		new MessageDialog(container.host.activity)
				.setMessage(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_network_unconnent")).withoutTitle().setContentDrawable(drawable)
				.setSureListener(new NetworkRetryListener(this)).show();
	}

}
