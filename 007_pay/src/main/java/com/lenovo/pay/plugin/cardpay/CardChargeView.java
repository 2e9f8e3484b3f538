/*
 * Builds the charge-card payment page: the user picks a card type in one grid and a denomination
 * in another, then enters a card number and password. onViewReady sets the title, loads the
 * denominations for type 0, lists the card types and calls setupContent. setupContent wires the
 * denomination grid, inputs, hints and tips. Grid clicks, handled by the listener classes, call
 * back into switchCardType, resetDenoGrid and the highlight methods. These share cardTypes,
 * denoLabels, denoValues and the length and pattern rules. submitPay hands the filled order to
 * PayDispatcher.
 */
package com.lenovo.pay.plugin.cardpay;

import android.text.method.DigitsKeyListener;
import android.text.InputType;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.pay.model.ChannelInfo;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.mobile.adapter.GameCardChargeAdapter;
import com.lenovo.pay.mobile.adapter.GameCardIndexAdapter;
import com.lenovo.pay.mobile.cashier.PaymentDispatcher;
import com.lenovo.pay.mobile.charge.AbstractPage;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.layout.CardPayLayout;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.util.EditTextWatcher;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.plugin.ChargeCardConfig;
import com.lenovo.pay.stats.Analytics;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 充值卡充值对应的界面
 *
 */
public final class CardChargeView extends AbstractPage {

	/**
	 * 返回图标
	 */
	private ImageView backIcon;
	/**
	 * 中间的标题的文字
	 */
	private TextView titleText;
	/**
	 * 选择项的栏目
	 */
	private LinearLayout entryBar;
	/**
	 * 选择栏目
	 */
	MyGridView cardGrid, denoGrid;
	private GameCardIndexAdapter gridAdapter;
	GameCardChargeAdapter denoAdapter;
	/**
	 * 充值卡类型名称
	 */
	ArrayList cardTypes = new ArrayList<>();
	/**
	 * 面值的字符串
	 */
	ArrayList denoLabels = new ArrayList<>(), denoValues;
	/**
	 * 输入卡号，密码的最低，最高长度限制
	 */
	int cardNumMinLen, cardNumMaxLen, pwdMinLen, pwdMaxLen;
	/**
	 * 卡号和密码的规则
	 */
	String cardNumPattern, pwdPattern;
	/**
	 * 用户输入的数据
	 */
	EditText cardNumInput, cardPwdInput;
	/**
	 * 选择的卡种和面值
	 */
	int selectedType = 0, selectedDeno = 0;
	/**
	 * 返回给用户占位的文字信息
	 */
	private TextView denoTip;
	private TextView warnText;

	CardPayRequest order;
	/**
	 * Cleared in the constructor when the discount exceeds 100; feeRate keeps that discount for
	 * the fee tip built in setupContent.
	 */
	boolean noFee = true;
	public String cardNumber;
	private int feeRate = 0;

	public CardChargeView(PageNavigator container, String title,
			ChannelInfo support, CardPayRequest request,
			View template) {
		super(container, title, template);
		this.order = request;
		this.noFee = true;
		this.feeRate = support.getDiscount();
		// A discount above 100 marks a fee: with 120, noFee becomes false and the pay tip later
		// adds the fee amount.
		if (feeRate > 100) {
			noFee = false;
		}
	}

	/**
	 * Empty hook; finishing the page does nothing here.
	 */
	public final void onDone() {
	}

	@Override
	protected final void onViewReady(View root) {
		// 标题设置
		backIcon = (ImageView) root.findViewById(ResourceUtil.getId(
				container.host.activity, "goback_icon"));
		titleText = (TextView) root.findViewById(ResourceUtil.getId(
				container.host.activity, "title_text"));
		int textId = ResourceUtil.getStringId(container.host.activity,
				"com_lenovo_pay_chargecard_pay_title_text");
		titleText.setText(textId);
		// 返回按钮点击
		backIcon.setOnClickListener(new BackClickListener(this));
		// 内容内的布局的填充
		entryBar = (LinearLayout) root.findViewById(ResourceUtil.getId(
				container.host.activity, "entrybar"));
		// The content layout is built in code and attached to entryBar only by setupContent at the
		// end, so its views are looked up before they are on screen.
		View template = CardPayLayout.create(container.host.activity);
		// 初始化游戏卡充值面值类型
		selectCardType(0);
		// 渠道选择界面 1，初始化渠道列表
		String titles[] = container.host.activity.getResources()
				.getStringArray(
						ResourceUtil.getArrayId(container.host.activity,
								"com_lenovo_pay_shenzhoufu_charge_card_title"));
		// cardTypes comes from the same string array that getDenoLabel reads, so grid positions 0,
		// 1 and 2 line up with the card type numbers handled in selectCardType.
		for (int i = 0; i < titles.length; i++) {
			cardTypes.add(titles[i]);
		}
		// 渠道选择界面 2，初始化适配适配器
		cardGrid = (MyGridView) template.findViewById(ResourceUtil.getId(
				container.host.activity, "gamecard_denomination_index"));
		gridAdapter = new GameCardIndexAdapter(container.host, cardTypes);
		cardGrid.setAdapter(gridAdapter);
		// 渠道选择界面 3，添加面板动态变化
		Handler handler = new Handler();
		// Posted to this thread's looper, so it runs after onViewReady returns rather than during
		// it.
		SelectPositionTask reSelectPosition = new SelectPositionTask(this);
		handler.post(reSelectPosition);
		// 选择不同的渠道，引起界面跳转，切换，触发事件
		cardGrid.setOnItemClickListener(new ItemClickListener(this));
		// setupContent must follow the filling of cardTypes, because it shows the label of type 0.
		setupContent(template);
	}

	/**
	 * Attaches the content view and wires the denomination grid, both inputs, hints and tips. The
	 * order of steps matters, since later steps read fields set by earlier ones.
	 */
	private void setupContent(View root) {
		// Resets the selection to the first denomination, matching the hints set by
		// onDenoSelected(0) below.
		selectedDeno = 0;
		entryBar.removeAllViews();
		entryBar.addView(root);
		// 用户输入界面<br>
		// 输入选择项的各个文本标题
		View cardNumLine = root.findViewById(ResourceUtil.getId(
				container.host.activity, "card_num"));
		TextView cardNumLabel = (TextView) cardNumLine.findViewById(ResourceUtil
				.getId(container.host.activity, "tv"));
		View cardPwdLine = root.findViewById(ResourceUtil.getId(
				container.host.activity, "card_pwd"));
		TextView cardPwdLabel = (TextView) cardPwdLine.findViewById(ResourceUtil
				.getId(container.host.activity, "tv"));
		// 获得文字信息的id
		int cardNumLabelID = ResourceUtil.getStringId(container.host.activity,
				"com_lenovo_pay_szf_card_input_label");
		int cardPwdLabelID = ResourceUtil.getStringId(container.host.activity,
				"com_lenovo_pay_szf_pwd_input_label");
		// 设置文字的信息
		cardNumLabel.setText(cardNumLabelID);
		cardPwdLabel.setText(cardPwdLabelID);
		// 游戏币选择界面 1，初始化游戏卡面值类数据
		denoGrid = (MyGridView) root.findViewById(ResourceUtil.getId(
				container.host.activity, "deno_grid"));
		// The adapter is given denoLabels, the list that selectCardType refills, so the grid lists
		// the labels of the current card type.
		denoAdapter = new GameCardChargeAdapter(container.host, denoLabels);
		// 游戏币选择界面 2，设置面值适配器
		denoGrid.setAdapter(denoAdapter);
		// 游戏币选择界面 3，布局完成后再处理面值列表
		Handler handler = new Handler();
		// Posted, so the reset runs after setupContent returns.
		ResetListTask reSelectPosition = new ResetListTask(this);
		handler.post(reSelectPosition);
		/**
		 * 选择不同的面值，触发事件
		 */
		denoGrid.setOnItemClickListener(new ItemSelectListener(this));
		cardNumInput = (EditText) cardNumLine.findViewById(ResourceUtil.getId(container.host.activity, "et"));
		cardPwdInput = (EditText) cardPwdLine.findViewById(ResourceUtil.getId(container.host.activity, "et"));
		new EditTextWatcher(cardNumInput);
		new EditTextWatcher(cardPwdInput);
		// setupInput compares its argument with cardNumInput, so both fields must be assigned
		// first.
		setupInput(cardNumInput);
		setupInput(cardPwdInput);
		// Needs at least one denomination label; an empty denoLabels makes get(0) throw
		// IndexOutOfBoundsException.
		onDenoSelected(0);
		
		// showDenoLabel writes to this field, so it must be found before that call.
		denoTip = (TextView) root.findViewById(ResourceUtil.getId(
				container.host.activity, "szf_deno_tip"));
		/**
		 * 选择项的文字描述
		 */
		showDenoLabel(0);
		warnText = (TextView) root.findViewById(ResourceUtil.getId(
				container.host.activity, "warn"));// 用于显示的文字
		String tip_tmp = StringUtil.highlight("* ")
				+ container.host.activity.getResources().getString(
						ResourceUtil.getStringId(container.host.activity,
								"com_lenovo_pay_pay_card_warn_tip"));
		warnText.setText(Html.fromHtml(tip_tmp));
		TextView payTip = (TextView) root.findViewById(ResourceUtil.getId(
				container.host.activity, "pay_tip"));
		// The amount shown comes from the order's denomination; it is formatted and colored inside
		// the HTML tip.
		String amount = StringUtil.formatAmount(order.getDenomination(), "");
		String payTipText = container.host.activity.getResources()
				.getString(
						ResourceUtil.getStringId(container.host.activity,
								"com_lenovo_pay_tip1"))
				+ "<Font color=\"#ff6600\">"
				+ amount
				+ "</Font>"
				+ container.host.activity.getResources().getString(
						ResourceUtil.getStringId(container.host.activity,
								"com_lenovo_pay_tip2"));
		// The fee clause is added only when the discount exceeds 100, the same test that clears
		// noFee; the amount is read from PaymentDispatcher's static feeAmount.
		if (feeRate > 100) {
			payTipText = payTipText + ","
					+ String.format(
							container.host.activity.getResources()
									.getString(
											ResourceUtil.getStringId(
													container.host.activity,
													"com_lenovo_pay_fee_rate")),
							"<Font color=\"#ff6600\">"
									+ StringUtil.formatAmount(
											PaymentDispatcher.feeAmount, "")
									+ "</Font>");
		}
		payTip.setText(Html.fromHtml(payTipText));
		// 点击按钮付费
		root.findViewById(
				ResourceUtil.getId(container.host.activity, "pay_btn"))
				.setOnClickListener(new PayClickListener(this));
	}

	/**
	 * 切换充值卡类型，加载对应的面值和输入规则
	 *
	 * @param cardType
	 */
	private void selectCardType(int cardType) {
		// Each type sets its preference key, length ranges and patterns. For type 1, for example,
		// the number must be exactly 15 characters and the password exactly 19. Any other number
		// leaves the previous rules and denoValues in place.
		if (cardType == 0) {
			denoValues = ChargeCardConfig.getInstance(
					container.host.activity).getSupportedDenominations(
					"shenzhoufu_pay_szx");
			cardNumMinLen = 10;
			cardNumMaxLen = 17;
			pwdMinLen = 8;
			pwdMaxLen = 21;
			cardNumPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (cardType == 1) {// 联通
			denoValues = ChargeCardConfig.getInstance(
					container.host.activity).getSupportedDenominations(
					"shenzhoufu_pay_unicom");
			cardNumMinLen = 15;
			cardNumMaxLen = 15;
			pwdMinLen = 19;
			pwdMaxLen = 19;
			cardNumPattern = "^[0-9]+$";
			pwdPattern = "^[0-9]+$";
		} else if (cardType == 2) {// 电信
			denoValues = ChargeCardConfig.getInstance(
					container.host.activity).getSupportedDenominations(
					"shenzhoufu_pay_telecom");
			cardNumMinLen = 19;
			cardNumMaxLen = 19;
			pwdMinLen = 18;
			pwdMaxLen = 18;
			// Only type 2 lets the card number contain letters.
			cardNumPattern = "^[A-Za-z0-9]+$";
			pwdPattern = "^[0-9]+$";
		}
		// denoLabels is cleared in place, not replaced, because the adapters hold a reference to
		// this list.
		denoLabels.clear();
		for (Object deno : denoValues) {
			// Stored values are divided by 100 with integer division and given the 元 suffix:
			// "5000" becomes "50元" and "1050" becomes "10元". A non-numeric entry throws
			// NumberFormatException.
			String denoLabel = "" + (Integer.parseInt((String) deno) / 100)
					+ "元";
			denoLabels.add(denoLabel);
		}
		/**
		 * 充值卡类型选择
		 */
		selectedType = cardType;
	}

	final void onDenoSelected(int index) {
		// -1 means no denomination is selected, so both hints are blanked.
		if (index == -1) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
			return;
		}

		// The chosen label, such as "30元", fills the placeholder in both hint formats.
		String denoValue = (String) denoLabels.get(index);
		// 将面值数据绑定至焦点提示处
		String cardNumTip = container.host.activity.getResources().getString(
				ResourceUtil.getStringId(container.host.activity,
						"com_lenovo_pay_please_input_cardno"));
		cardNumTip = String.format(cardNumTip, denoValue);

		String cardPwdTip = container.host.activity.getResources().getString(
				ResourceUtil.getStringId(container.host.activity,
						"com_lenovo_pay_please_input_cardpwd"));
		cardPwdTip = String.format(cardPwdTip, denoValue);
		cardNumInput.setHint(cardNumTip);
		cardPwdInput.setHint(cardPwdTip);
	}

	/**
	 * Parses the card type number and returns the matching title from the card-title array. Values
	 * other than 0, 1 and 2 give an empty string, and a non-numeric value throws
	 * NumberFormatException.
	 */
	private String getDenoLabel(String cardType) {// 将卡类型编号转换为对应的卡类型名称<br>
		String denoLabel = "";
		int card = Integer.parseInt(cardType);
		String[] titles = container.host.activity.getResources()
				.getStringArray(
						ResourceUtil.getArrayId(container.host.activity,
								"com_lenovo_pay_shenzhoufu_charge_card_title"));
		switch (card) {
		case 0:
			denoLabel = titles[0];
			break;
		case 1:
			denoLabel = titles[1];
			break;
		case 2:
			denoLabel = titles[2];
			break;
		}
		return denoLabel;
	}

	final void showDenoLabel(int type) {// 选择项的文字描述
		// type indexes cardTypes, so it must be within the loaded titles. The highlighted title is
		// put into the label format and rendered as HTML.
		String denoLabel = StringUtil.highlight((String) cardTypes.get(type));
		// 将中文的数据绑定在文字描述控件中
		String denoTip = container.host.activity.getResources().getString(
				ResourceUtil.getStringId(container.host.activity,
						"com_lenovo_pay_card_deno_label"));
		denoTip = String.format(denoTip, denoLabel);
		this.denoTip.setText(Html.fromHtml(denoTip));
	}

	/**
	 * Caps both fields at 32 characters whatever the per-type length range, keeps them on one line
	 * and sets which keys they accept.
	 */
	private void setupInput(EditText input) {
		// 限制长度
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		// 显示方式
		input.setSingleLine(true);
		// 編輯模式
		if (input == cardNumInput) {
			// 卡号允许字母和数字，具体规则由 cardNumPattern 校验
			input.setKeyListener(DigitsKeyListener.getInstance(
					"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"));
			// The raw text class keeps the letter keyboard available while the key listener still
			// filters what is typed.
			input.setRawInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			// The password field accepts digits only, with no sign or decimal point.
			input.setKeyListener(DigitsKeyListener.getInstance());
		}
	}

	/**
	 * 高亮选中的卡类型，并切换到该卡类型
	 */
	void switchCardType(int index) {
		// Does nothing, not even selectCardType, until the grid has child views. index must be a
		// valid child position, or getChildAt returns null and the lookup below fails.
		if (cardGrid != null && cardGrid.getChildCount() > 0) {
			// 先恢复所有卡类型的默认样式
			for (int i = 0; i < cardGrid.getChildCount(); i++) {
				View child = cardGrid.getChildAt(i);
				View item = child.findViewById(ResourceUtil.getId(
						container.host.activity, "item"));
				TextView itemText = (TextView) child.findViewById(ResourceUtil
						.getId(container.host.activity, "item_text"));
				item.setBackgroundColor(container.host.activity.getResources()
						.getColor(ResourceUtil.getColorId(container.host.activity,
								"com_lenovo_pay_gamecard_item_index_bg")));
				itemText.setTextColor(container.host.activity.getResources()
						.getColor(ResourceUtil.getColorId(container.host.activity,
								"com_lenovo_pay_title_text")));
				child.findViewById(
						ResourceUtil.getId(container.host.activity,
								"item_seperator")).setVisibility(View.VISIBLE);
			}
			View selected = cardGrid.getChildAt(index);
			View item = selected.findViewById(ResourceUtil.getId(
					container.host.activity, "item"));
			TextView itemText = (TextView) selected.findViewById(ResourceUtil
					.getId(container.host.activity, "item_text"));
			item.setBackgroundColor(Color.parseColor("#ffffff"));
			itemText.setTextColor(Color.parseColor("#000000"));
			selected.findViewById(
					ResourceUtil.getId(container.host.activity,
							"item_seperator")).setVisibility(View.INVISIBLE);
			// Loads the new type's denominations and rules only after the tabs are restyled.
			selectCardType(index);
		}
	}

	/**
	 * 重新设置面值列表的适配器
	 */
	void resetDenoGrid() {
		// Builds a new adapter over the refreshed denoLabels; clearing the selection is posted, so
		// it runs after this call returns.
		denoAdapter = new GameCardChargeAdapter(container.host, denoLabels);
		denoGrid.setAdapter(denoAdapter);
		new Handler().post(new ClearSelectionTask(this));
	}

	/**
	 * 恢复面值项的默认样式
	 */
	void unhighlightDeno(int index) {
		View child;
		// The null check covers an index beyond the children currently present.
		if (denoGrid != null && denoGrid.getChildCount() > 0
				&& (child = denoGrid.getChildAt(index)) != null) {
			View btn = child.findViewById(ResourceUtil.getId(
					container.host.activity, "btn"));
			TextView text = (TextView) child.findViewById(ResourceUtil.getId(
					container.host.activity, "text"));
			btn.setBackgroundDrawable(container.host.activity.getResources()
					.getDrawable(ResourceUtil.getDrawableId(container.host.activity,
							"com_lenovo_pay_gamecard_entry_frame")));
			text.setTextColor(Color.parseColor("#535353"));
		}
	}

	/**
	 * 高亮选中的面值项
	 */
	void highlightDeno(int index) {
		View child;
		if (denoGrid != null && denoGrid.getChildCount() > 0
				&& (child = denoGrid.getChildAt(index)) != null) {
			View btn = child.findViewById(ResourceUtil.getId(
					container.host.activity, "btn"));
			TextView text = (TextView) child.findViewById(ResourceUtil.getId(
					container.host.activity, "text"));
			btn.setBackgroundColor(container.host.activity.getResources()
					.getColor(ResourceUtil.getColorId(container.host.activity,
							"com_lenovo_pay_balance")));
			text.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * 校验输入是否符合规则，不符合时提示用户
	 */
	boolean checkInput(String pattern, String input, String fieldName) {
		// Because the patterns are anchored with ^ and $, find() requires the whole input to
		// match: "12a4" fails "^[0-9]+$" and shows a toast naming fieldName.
		boolean matched = Pattern.compile(pattern).matcher(input).find();
		if (!matched) {
			String errorTip = String.format(container.host.activity
					.getResources().getString(
							ResourceUtil.getStringId(container.host.activity,
									"com_lenovo_pay_card_input_error")),
					fieldName);
			Toast.makeText(container.host.activity, errorTip,
					Toast.LENGTH_SHORT).show();
		}
		return matched;
	}

	/**
	 * 提交充值卡支付请求
	 */
	void submitPay() {
		// The card-type title from getDenoLabel is reported with the pay amount and also stored as
		// the order's card serial.
		Analytics.reportEvent("pay_click_pay", null,
				getDenoLabel(order.getCardType()), order.getPayAmount(), null,
				null);
		order.setCardSerial(getDenoLabel(order.getCardType()));
		// The order is marked disabled before dispatch; CardChargeFinishListener receives the
		// outcome.
		order.setEnabled(false);
		new PayDispatcher().startCardPay(container.host,
				container.host.activity, order,
				new CardChargeFinishListener(this));
	}

	/**
	 * 面值小于支付金额时提示用户；面值大于支付金额时返回true
	 */
	boolean isCardValueGreater(int cardValue) {
		// With a pay amount of 1000, a card of 3000 returns true, a card of 500 shows a toast and
		// returns false, and a card of exactly 1000 returns false with no toast.
		if (order.getPayAmount() > cardValue) {
			Toast.makeText(
					container.host.activity,
					ResourceUtil.getStringId(container.host.activity,
							"com_lenovo_pay_deno_bigger"), Toast.LENGTH_SHORT)
					.show();
		} else if (order.getPayAmount() < cardValue) {
			return true;
		}
		return false;
	}

	/**
	 * Same title lookup as getDenoLabel, but reachable from outside this class.
	 */
	String getCardTypeTitle(String cardType) {
		return getDenoLabel(cardType);
	}
}
