/*
 * onViewReady builds the form inside entrybar, wires the kind grid, the value grid, the amount
 * input and the pay button, and then selects the first kind. denominationCodes and
 * denominationLabels are read together by grid position. denominationValues holds only the current
 * kind's values and is refilled on every kind change. Subclasses fill the kinds, load the values
 * in submitDenomination and send the payment in submitPayment. payFilter, isValidDenomination and
 * updateHints are shared helpers for checks and hints.
 */
package com.lenovo.pay.mobile.charge;

import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.pay.mobile.adapter.GameCardChargeAdapter;
import com.lenovo.pay.mobile.adapter.GameCardIndexAdapter;
import com.lenovo.pay.mobile.cashier.view2.PageNavigator;
import com.lenovo.pay.mobile.ui.MyGridView;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.mobile.util.StringUtil;
import com.lenovo.pay.mobile.view.ViewFactory;
import com.lenovo.pay.model.ChannelInfo;

/**
 * Base of the card pay pages: the user picks a card kind (denominationCodes/Labels) and a card
 * value (denominationValues, or one typed in denoInput), enters the card number and password, and
 * ChargeButtonListener checks them and calls submitPayment. maxDenomination is the amount to pay.
 */
public abstract class CardPayPage extends AbstractPage {
	EditText denoInput;
	EditText cardNumInput;
	EditText cardPwdInput;
	/**
	 * denominationCodes and denominationLabels must stay the same length, since selectKind reads
	 * both at one position.
	 */
	protected final java.util.ArrayList denominationCodes = new java.util.ArrayList();
	protected final java.util.ArrayList denominationLabels = new java.util.ArrayList();
	protected final java.util.ArrayList denominationValues = new java.util.ArrayList();
	protected final java.util.HashMap priceMap = new java.util.HashMap();
	/** The picked card kind and its label; the picked card value. */
	protected String selectedDenomination;
	public String selectedLabel;
	/**
	 * Position in denominationValues of the picked value; it is reset to 0 on every kind change.
	 */
	int selectedIndex = 0;
	/** True once the user types a value instead of picking one in the grid. */
	boolean gridFocused = false;
	String lastCardPwd;
	String lastDenomination;
	String lastCardNum;
	/**
	 * Fixed at construction from the channel's discount: 100 gives true, 105 gives false.
	 */
	final boolean isFeeFree;
	/**
	 * The amount to pay, taken from fee; payFilter refuses any card value below it.
	 */
	final int maxDenomination;
	protected int pageIndex;
	final ChannelInfo channelInfo;
	private GameCardIndexAdapter kindAdapter;
	private GameCardChargeAdapter valueAdapter;
	private TextView tipText;

	public CardPayPage(PageNavigator navigator, String title, ChannelInfo channelInfo, int fee, View view) {
		super(navigator, title, view);
		this.channelInfo = channelInfo;
		this.maxDenomination = fee;
		// As on the charge card page: a discount above 100 adds a fee the card can't carry.
		this.isFeeFree = channelInfo.getDiscount() <= 100;
	}

	/** Fills the card kinds; the base selects the first and loads its values. */
	protected void selectFirstItem() {
		// Only selectedIndex and selectedLabel are set here, and submitDenomination gets
		// selectedDenomination as it stands. onViewReady calls this before any adapter exists, so
		// nothing is redrawn.
		selectedIndex = 0;
		if (!denominationLabels.isEmpty()) {
			selectedLabel = (String) denominationLabels.get(0);
		}
		submitDenomination(selectedDenomination);
	}

	/** Loads the card values of a card kind into denominationValues. */
	protected abstract void submitDenomination(String channel);

	protected abstract void submitPayment(String cardId, String cardPwd, String cardType, String amount);

	/** A card value below the amount to pay is refused with a toast. */
	final boolean payFilter(int amount) {
		// Example: with 30 to pay, a card value of 20 shows a toast and returns false, while 30 or
		// more passes.
		if (amount < maxDenomination) {
			Toast.makeText(container.host.activity, ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_deno_bigger"), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** A card value in whole yuan, from 1 to 1000. */
	static boolean isValidDenomination(String amount) {
		// Example: "50" passes, while "0" and "1001" fail; "", "5.5" and "abc" throw
		// NumberFormatException and fail too.
		try {
			int yuan = Integer.parseInt(amount);
			return yuan > 0 && yuan <= 1000;
		} catch (Exception e) {
			return false;
		}
	}

	/** The card number and password hints for a card value such as "50元"; none when empty. */
	final void updateHints(String deno) {
		// Empty or null clears both hints; otherwise the value, such as "50元", fills the two
		// format strings.
		if (TextUtils.isEmpty(deno)) {
			cardNumInput.setHint("");
			cardPwdInput.setHint("");
		} else {
			cardNumInput.setHint(String.format(container.host.activity.getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_please_input_cardno2")), deno));
			cardPwdInput.setHint(String.format(container.host.activity.getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_please_input_cardpwd2")), deno));
		}
	}

	final void selectKind(int position) {
		// Must run only after onViewReady, since it uses valueAdapter and tipText, and position
		// must be valid in both kind lists.
		selectedDenomination = (String) denominationCodes.get(position);
		selectedLabel = (String) denominationLabels.get(position);
		submitDenomination(selectedDenomination);
		// Reset after submitDenomination so the first of the new values is picked, and then the
		// value grid redraws.
		selectedIndex = 0;
		valueAdapter.notifyDataSetChanged();
		// The tip is HTML: the label, decorated by StringUtil, is put into the card-value format
		// string.
		tipText.setText(Html.fromHtml(String.format(container.host.activity.getString(ResourceUtil.getStringId(container.host.activity, "com_lenovo_pay_card_deno_label")), StringUtil.decorate(selectedLabel))));
	}

	public final void onDone() {
	}

	@Override
	protected final void onViewReady(View view) {
		final android.app.Activity activity = container.host.activity;
		((TextView) view.findViewById(ResourceUtil.getId(activity, "title_text"))).setText(layoutName);
		((ImageView) view.findViewById(ResourceUtil.getId(activity, "goback_icon"))).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				container.back();
			}
		});
		View form = ViewFactory.createCardView(activity);
		LinearLayout bar = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "entrybar"));
		// Clearing entrybar first keeps a second call from stacking two forms.
		bar.removeAllViews();
		bar.addView(form);
		tipText = (TextView) form.findViewById(ResourceUtil.getId(activity, "gamecard_deno_tip"));
		View denoLine = form.findViewById(ResourceUtil.getId(activity, "gamecard_card_deno"));
		denoInput = (EditText) denoLine.findViewById(ResourceUtil.getId(activity, "et"));
		// At most 4 digits, so up to 9999 can be typed; isValidDenomination still caps the value
		// at 1000.
		denoInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		denoInput.setKeyListener(DigitsKeyListener.getInstance());
		denoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// gridFocused is true while the input has focus or holds text, so leaving an empty
				// input makes it false again; a tap on the value grid also clears it.
				gridFocused = hasFocus || denoInput.length() > 0;
			}
		});
		denoInput.addTextChangedListener(new AmountTextWatcher(this));
		cardNumInput = (EditText) form.findViewById(ResourceUtil.getId(activity, "card_num")).findViewById(ResourceUtil.getId(activity, "et"));
		cardPwdInput = (EditText) form.findViewById(ResourceUtil.getId(activity, "card_pwd")).findViewById(ResourceUtil.getId(activity, "et"));
		// Only the card number is digits-only; the password takes any characters.
		cardNumInput.setKeyListener(DigitsKeyListener.getInstance());
		((TextView) form.findViewById(ResourceUtil.getId(activity, "warn"))).setText(Html.fromHtml(StringUtil.decorate("* ")
				+ activity.getString(ResourceUtil.getStringId(activity, "com_lenovo_pay_card_warn"))));
		// Runs before the grids and adapters are created; selectKind(0) below then redraws the
		// values and the tip.
		selectFirstItem();
		kindAdapter = new GameCardIndexAdapter(container.host, denominationLabels);
		MyGridView kindGrid = (MyGridView) form.findViewById(ResourceUtil.getId(activity, "gamecard_denomination_index"));
		kindGrid.setAdapter(kindAdapter);
		kindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				selectKind(position);
			}
		});
		valueAdapter = new GameCardChargeAdapter(container.host, denominationValues);
		MyGridView valueGrid = (MyGridView) form.findViewById(ResourceUtil.getId(activity, "gamecard_denomination_grid"));
		valueGrid.setAdapter(valueAdapter);
		valueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// A grid tap switches back to preset mode: the typed amount is cleared, which also
				// fires AmountTextWatcher, and the hints show the tapped value.
				selectedIndex = position;
				gridFocused = false;
				denoInput.setText("");
				updateHints((String) denominationValues.get(position));
			}
		});
		// Guards an empty kind list, where selectKind would fail on get(0).
		if (!denominationLabels.isEmpty()) {
			selectKind(0);
		}
		// The hints show the first value until the user picks another.
		if (!denominationValues.isEmpty()) {
			updateHints((String) denominationValues.get(0));
		}
		((Button) form.findViewById(ResourceUtil.getId(activity, "pay_btn"))).setOnClickListener(new ChargeButtonListener(this));
	}
}
