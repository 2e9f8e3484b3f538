/*
 * Builds and drives the card-payment screen: it lays out the form, loads the supported banks from
 * the prefs store, validates card, expiry, CVV2, phone and SMS-code input, and sends DES-encrypted
 * requests through RequestExecutor. showCardPage must run first, because it assigns the EditText
 * and Button fields that the validators and the static helpers dereference. The many listener
 * classes keep a reference to this form and call back into its package-private fields and static
 * helpers, so those fields are shared state between the form and its listeners. The SMS-code flow
 * uses countdown, handler and tickCountdown to keep the get-code button disabled while a wait is
 * in progress.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmevia.sdk.activity.dialog.TipDialog;
import com.lanmevia.sdk.activity.dialog.TransparentDialog;
import com.lanmevia.sdk.activity.keyboard.SecureKeyboard;
import com.lanmevia.sdk.activity.net.RequestExecutor;
import com.lanmevia.sdk.activity.bean.request.CardInfoRequest;
import com.lanmevia.sdk.activity.bean.request.SmsCodeRequest;
import com.lanmevia.sdk.activity.res2jar.ResourceLoader;
import com.lanmevia.sdk.activity.res2jar.drawables.DrawableFactory;
import com.lanmevia.sdk.activity.res2jar.drawables.ShapeDrawables;
import com.lanmevia.sdk.activity.res2jar.payform.PaymentFormLayout;
import com.lanmevia.sdk.activity.utils.CardNumberFormatter;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.DimenUtil;
import com.lanmevia.sdk.activity.utils.PrefsStore;
import com.lanmevia.sdk.activity.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Timer;

public final class CardInfoForm {
	/**
	 * Static, so the most recently built screen's views are visible to every instance and to other
	 * classes in the package.
	 */
	public static WebView webView;
	public static FrameLayout bankFrame;
	Activity activity;
	private PrefsStore config;
	EditText cardNoEdit;
	EditText cvv2Edit;
	EditText codeEdit;
	EditText phoneEdit;
	private Button submitButton;
	Button getCodeButton;
	/**
	 * Set to 30,000 ms (30 seconds) in the constructor.
	 */
	int timeoutMillis;
	String verifyCode;
	String boundPhone;
	int bankIndex;
	int installmentNum;
	String month;
	String year;
	/**
	 * submitPay does nothing unless this is zero or negative.
	 */
	int submitBlocked;
	Timer timer;
	ProgressDialog progressDialog;
	Dialog dialog;
	private ListView bankListView;
	private Button bankListOk;
	/**
	 * Parallel to bankNames: the entry at index i of each list comes from the same bank_i prefs
	 * value.
	 */
	private ArrayList bankIds;
	ArrayList bankNames;
	/**
	 * Remaining wait in ticks. tickCountdown decrements it before testing, so a start value of 3
	 * shows the wait text for 2 and then 1, and resets on the third tick.
	 */
	int countdown;
	Handler handler;
	boolean verifyPhoneEnabled;
	boolean ready;

	public CardInfoForm(final Activity activity, PrefsStore config) {
		this.timeoutMillis = 1000 * 30;
		bankIndex = 0;
		installmentNum = 0;
		ready = true;
		verifyPhoneEnabled = false;
		boundPhone = null;
		this.activity = activity;
		this.bankIds = new ArrayList();
		this.bankNames = new ArrayList();
		this.countdown = 0;
		this.month = "";
		this.year = "";
		// The handler is created here, before showCardPage, so the countdown can post delayed
		// messages to it as soon as the form exists.
		this.handler = new TimeoutHandler(this);
		this.config = config;
		try {
			// Matching is case-insensitive: "FALSE" or "false" disables phone verification, and
			// any other stored value enables it. The default is "false", so a missing key also
			// disables it.
			if (this.config.getString("verifyphone", "false").equalsIgnoreCase(
					"false")) {
				verifyPhoneEnabled = false;
			} else {
				verifyPhoneEnabled = true;
			}
		} catch (Exception e) {
			// If the config cannot be read, verification is turned on rather than off.
			verifyPhoneEnabled = true;
		}
	}

	/* 检查手机号码是否合法 */
	final boolean validatePhone(String phone) {
		// The checks run in order: empty, then first character must be "1", then length exactly
		// 11. So "21234567890" fails the prefix check and clears the field, while "12345" passes
		// the prefix check but fails on length. The empty check has to come first because
		// substring(0, 1) would throw on an empty string.
		if (TextUtils.isEmpty(phone)) {
			showToast("fastpay_phone_not_null");
			phoneEdit.requestFocus();
			return false;
		}
		if (!phone.substring(0, 1).equalsIgnoreCase("1")) {
			showToast("fastpay_phone_first");
			phoneEdit.setText("");
			phoneEdit.requestFocus();
			return false;
		}
		if (phone.length() != 11) {
			showToast("fastpay_phone_num");
			phoneEdit.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Builds the dialog content in code: a title at the top, an OK button pinned to the bottom,
	 * and the list placed BELOW the title and ABOVE the button. Those two rules refer to ids from
	 * ResourceLoader, so all three views must receive the same ids that the rules look up.
	 */
	final void showBankList() {
		dialog = new TransparentDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Activity a = activity;
		RelativeLayout c = new RelativeLayout(a);
		int f = ToolUtils.dpToPx(a, 10);
		int v = ToolUtils.dpToPx(a, 7);
		RelativeLayout.LayoutParams paramsp = new RelativeLayout.LayoutParams(
				-1, -1);
		c.setBackgroundDrawable(ShapeDrawables.createButtonBackground(a));
		c.setLayoutParams(paramsp);
		TextView t = new TextView(a);
		LinearLayout.LayoutParams paramst = new LinearLayout.LayoutParams(-1,
				ToolUtils.dpToPx(a, DimenUtil.toDimension(57F, a)));
		paramst.setMargins(10, 0, 15, 0);
		t.setLayoutParams(paramst);
		t.setId(ResourceLoader.getInstance(a).getId("BankListTitle"));
		t.setText("支持银行卡列表:");
		t.setTextColor(Color.parseColor("#4a74a3"));
		t.setTextSize(17F);
		t.setPadding(20, 10, 0, 0);
		t.setBackgroundDrawable(ShapeDrawables.createHeaderBackground(a));
		c.addView(t);

		ListView l1 = new ListView(a);
		l1.setId(ResourceLoader.getInstance(a).getId("BankListView"));
		RelativeLayout.LayoutParams paramsl1 = new RelativeLayout.LayoutParams(
				-1, -2);
		paramsl1.setMargins(f, 0, f, 0);
		// The ABOVE rule points at the button's id before the button is added; RelativeLayout
		// resolves rules by id at layout time, so this order still works.
		paramsl1.addRule(RelativeLayout.BELOW, ResourceLoader.getInstance(a)
				.getId("BankListTitle"));
		paramsl1
				.addRule(RelativeLayout.ABOVE, ResourceLoader.getInstance(a).getId("BankListOK"));
		l1.setDivider(new ColorDrawable(Color.parseColor("#d0d0d0")));
		l1.setDividerHeight(1);
		l1.setLayoutParams(paramsl1);
		c.addView(l1);

		Button b = new Button(a);
		b.setId(ResourceLoader.getInstance(a).getId("BankListOK"));
		b.setTextSize(20F);
		b.setText("确定");
		b.setTextColor(Color.parseColor("#914020"));
		b.setBackgroundDrawable(ShapeDrawables.createButtonBackground(a));
		RelativeLayout.LayoutParams paramsb = new RelativeLayout.LayoutParams(
				-1, -2);
		paramsb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		paramsb.setMargins(v, 0, v, v);
		b.setLayoutParams(paramsb);
		c.addView(b);

		View view = c;
		dialog.setTitle("支持银行卡列表：");
		bankListView = (ListView) view.findViewById(ResourceLoader
				.getInstance(activity).getId("BankListView"));
		bankListOk = (Button) view.findViewById(ResourceLoader.getInstance(
				activity).getId("BankListOK"));
		BankListAdapter adapter = new BankListAdapter(this, activity);
		bankListView.setAdapter(adapter);
		bankListOk.setOnClickListener(new DismissClickListener(this));

		// The dialog size is first converted by DimenUtil and then turned into pixels by dpToPx.
		LinearLayout.LayoutParams dialogParam = new LinearLayout.LayoutParams(
				ToolUtils.dpToPx(activity, DimenUtil.toDimension(323f, activity)),
				ToolUtils.dpToPx(activity, DimenUtil.toDimension(432f, activity)));
		dialog.setContentView(view, dialogParam);
		dialog.show();
	}

	/*
	 * 显示支付输入界面
	 */

	@SuppressWarnings("deprecation")
	public final void showCardPage() {
		// This local FrameLayout becomes the activity's whole content view. It is a padded,
		// semi-transparent backdrop, and the payment form from PaymentFormLayout sits inside it.
		FrameLayout dialog = new FrameLayout(activity);
		dialog.removeAllViews();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
		int imgPadding = ToolUtils.dpToPx(activity, 14);
		dialog.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
		dialog.setLayoutParams(param);
		dialog.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#55000000")));
		View v = PaymentFormLayout.buildPaymentView(activity);
		activity.setContentView(dialog);
		dialog.addView(v);
		bankFrame = (FrameLayout) v.findViewById(ResourceLoader.getInstance(
				activity).getId("frameLayout"));
		// Must run before the banner text is built, because the banner reads bankNames straight
		// afterwards.
		loadBankList();
		String[] bankNameStr = new String[bankNames.size()];
		for (int i = 0; i < bankNames.size(); i++) {
			bankNameStr[i] = (String) bankNames.get(i);
		}
		TextView b = (TextView) v.findViewById(ResourceLoader.getInstance(
				activity).getId("ButtonBankMore"));
		TextView t = (TextView) v.findViewById(ResourceLoader.getInstance(
				activity).getId("TextBank"));
		// With two or more banks only the first two are named, followed by a suffix. With one bank
		// only that name appears. With none only the label prefix is shown.
		if (bankNames.size() >= 2) {
			t.setText("支持银行：" + bankNameStr[0] + "," + bankNameStr[1] + "等银行");
		} else if (bankNames.size() == 1) {
			t.setText("支持银行：" + bankNameStr[0]);
		} else {
			t.setText("支持银行：");
		}
		b.setOnClickListener(new BankListClickListener(this));

		/* 输入框初始化 */
		this.cardNoEdit = (EditText) v.findViewById(ResourceLoader.getInstance(
				activity).getId("cardno"));
		new CardNumberFormatter(cardNoEdit);
		cardNoEdit.setOnFocusChangeListener(new InputFocusListener(this));
		codeEdit = (EditText) v.findViewById(ResourceLoader.getInstance(
				activity).getId("code"));
		phoneEdit = (EditText) v.findViewById(ResourceLoader.getInstance(
				activity).getId("phone"));
		codeEdit.setOnFocusChangeListener(new CodeFocusListener(this));
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));

		/* 信用卡过期时间 */
		final String[] month_str = ResourceLoader.getInstance(activity)
				.getStringArray("fastpay_select_month");
		final RelativeLayout select_layout_month = (RelativeLayout) v
				.findViewById(ResourceLoader.getInstance(activity).getId(
						"month"));
		final TextView month_text = (TextView) v.findViewById(ResourceLoader
				.getInstance(activity).getId("month_text"));
		select_layout_month
				.setOnClickListener(new MonthPickerClickListener(this,
						month_str, month_text));
		final String[] year_str = ResourceLoader.getInstance(activity)
				.getStringArray("fastpay_select_year");
		final RelativeLayout select_layout_year = (RelativeLayout) v
				.findViewById(ResourceLoader.getInstance(activity).getId(
						"year"));
		final TextView year_text = (TextView) v.findViewById(ResourceLoader
				.getInstance(activity).getId("year_text"));
		select_layout_year.setOnClickListener(new YearPickerClickListener(
				this, year_str, year_text));

		cvv2Edit = (EditText) v.findViewById(ResourceLoader
				.getInstance(activity).getId("cvv2"));
		submitButton = (Button) v.findViewById(ResourceLoader.getInstance(
				activity).getId("sumbit"));

		final SecureKeyboard secureKeyboard = new SecureKeyboard(activity,
				cvv2Edit.getHint().toString());
		// The CVV2 field cannot take focus from touch. Input comes only through the SecureKeyboard
		// opened by the click listener, and the keyboard's title is the field's hint text.
		cvv2Edit.setInputType(129);
		cvv2Edit.setFocusable(false);
		cvv2Edit.setOnClickListener(new Cvv2ClickListener(this, secureKeyboard));
		cvv2Edit.setOnFocusChangeListener(new Cvv2FocusListener(this,
				secureKeyboard));
		secureKeyboard.setCallback(new SelectionTextListener(this));

		// 获取短信验证码
		this.getCodeButton = (Button) v.findViewById(ResourceLoader
				.getInstance(activity).getId("getcode"));
		this.getCodeButton.setOnClickListener(new GetCodeClickListener(this));

		// The LineID view, the get-code button and the code field are shown or hidden together,
		// depending on verifyPhoneEnabled.
		if (!verifyPhoneEnabled) {
			v.findViewById(
					ResourceLoader.getInstance(activity).getId("LineID"))
					.setVisibility(View.GONE);
			getCodeButton.setVisibility(View.GONE);
			codeEdit.setVisibility(View.GONE);
		} else {
			v.findViewById(
					ResourceLoader.getInstance(activity).getId("LineID"))
					.setVisibility(View.VISIBLE);
			getCodeButton.setVisibility(View.VISIBLE);
			codeEdit.setVisibility(View.VISIBLE);
		}

		CheckBox cb = (CheckBox) v.findViewById(ResourceLoader.getInstance(
				activity).getId("protocol_check"));
		TextView tv = (TextView) v.findViewById(ResourceLoader.getInstance(
				activity).getId("protocol_tv"));
		// The protocol link comes from the prefs store, and falls back to the bundled
		// fastpay_protocol string when no value is stored.
		String protocol = config.getString("fastpay_protocol", ResourceLoader
				.getInstance(activity).getString("fastpay_protocol"));
		String protocol_text = ResourceLoader.getInstance(activity).getString(
				"fastpay_pay_protocol");
		tv.setText(Html.fromHtml("<a href=\"" + protocol + "\">"
				+ protocol_text + "</a>"));
		tv.setOnClickListener(new WebViewLoader(this, v, protocol));
		cb.setOnCheckedChangeListener(new CheckBoxListener(this, cb));
		submitButton.setOnClickListener(new PayClickListener(this));
	}

	/* 定时器回调方法 */
	final void tickCountdown() {
		// Decrements first, then tests. While time remains, the button stays grey and disabled,
		// shows the remaining count, and posts message 1 to the handler after 1000 ms. Once the
		// count reaches zero or goes below it, the count is pinned at 0, the stored verifyCode is
		// cleared, and the button is re-enabled.
		countdown--;
		if (countdown > 0) {
			getCodeButton.setTextColor(Color.parseColor("#a9a9a9"));
			getCodeButton.setEnabled(false);
			// Setting the width to the current width stops the button from resizing as its text
			// changes length.
			getCodeButton.setWidth(getCodeButton.getWidth());
			getCodeButton.setText(ResourceLoader.getInstance(activity)
					.getString("fastpay_pay_waittimer", new Object[] { Integer
							.valueOf(this.countdown) }));
			handler.sendEmptyMessageDelayed(1, 1000L);
		} else {
			countdown = 0;
			verifyCode = "";
			getCodeButton.setEnabled(true);
			getCodeButton.setWidth(this.getCodeButton.getWidth());// 保持当前宽度
			getCodeButton.setText(ResourceLoader.getInstance(activity)
					.getString("fastpay_pay_get_code", new Object[] {}));
			getCodeButton.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/* 加载支持银行卡列表 */
	private void loadBankList() {
		bankIds.clear();
		bankNames.clear();
		// bank_num gives how many entries to read, bank_1 to bank_n. Each entry is split on "#"
		// into an integer id and a name; for example "12#X" adds 12 to bankIds and "X" to
		// bankNames. An empty entry is skipped with a toast, so the two lists can end up shorter
		// than n. A bank_num that is not a number makes parseInt throw.
		int n = Integer.parseInt(this.config.getString("bank_num", "0"));
		if (n > 0) {
			for (int i = 1; i <= n; i++) {
				String bank = this.config.getString("bank_" + i, "");
				if (!TextUtils.isEmpty(bank)) {
					String[] tmp = bank.split("#");
					bankIds.add(Integer.valueOf(Integer.parseInt(tmp[0])));
					bankNames.add(tmp[1]);
				} else {
					showToast("fastpay_pay_bank_num");
				}
			}
		} else {
			showToast("fastpay_pay_bank_num");
		}
	}

	/* 根据资源名显示Toast */
	final void showToast(String hintId) {
		Activity a = activity;
		ResourceLoader.getInstance(activity);
		Toast.makeText(a, ResourceLoader.getString(hintId), Toast.LENGTH_SHORT)
				.show();
	}

	/* 设置输入框背景 */
	static void onFieldFocused(CardInfoForm form) {
		form.cardNoEdit.setBackgroundDrawable(DrawableFactory
				.cardInputDrawable(form.activity));
		form.phoneEdit.setBackgroundDrawable(DrawableFactory
				.phoneInputDrawable(form.activity));
		form.codeEdit.setBackgroundDrawable(DrawableFactory.codeInputDrawable());
	}

	/* 清除输入框背景 */
	static void clearFocus(CardInfoForm form) {
		// Passing null removes the background from all three fields.
		form.cardNoEdit.setBackgroundDrawable(null);
		form.phoneEdit.setBackgroundDrawable(null);
		form.codeEdit.setBackgroundDrawable(null);
	}

	/* 请求短信验证码 */
	static void requestVerifyCode(CardInfoForm form, String phone) {
		// The phone number is DES-encrypted with FastPay.appSecret before sending, and
		// VerifyCodeCallback handles the reply.
		ToolUtils.hideKeyboard(form.activity);
		SmsCodeRequest request = new SmsCodeRequest();
		request.phone = DesProxy.encrypt(phone, FastPay.appSecret);
		RequestExecutor.getInstance().execute(
				form.activity,
				request,
				new VerifyCodeCallback(form, form.activity, ResourceLoader
						.getInstance(form.activity).getString(
								"fastpay_get_code")));
	}

	/* 显示网络进度条 */
	static void showProgressDialog(CardInfoForm form) {
		// Each call creates a new dialog and replaces the field. It cannot be cancelled by the
		// user, so it stays up until code elsewhere dismisses it.
		form.progressDialog = new ProgressDialog(form.activity);
		form.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		form.progressDialog.setMessage(ResourceLoader.getInstance(
				form.activity).getString("fastpay_pay_network"));
		form.progressDialog.setIndeterminate(false);
		form.progressDialog.setCancelable(false);
		form.progressDialog.show();
	}

	/* 校验短信验证码 */
	static boolean checkCardForm(CardInfoForm form, String code, String phone) {
		ToolUtils.hideKeyboard(form.activity);
		// When a phone has already been bound and the entered phone differs, the code is cleared.
		// countdown is set to 0 and tickCountdown is then called, which takes it to -1 and so
		// lands in the reset branch. That re-enables the get-code button and clears verifyCode.
		if (!TextUtils.isEmpty(form.boundPhone)
				&& !phone.equals(form.boundPhone)) {
			form.codeEdit.setText("");
			form.codeEdit.requestFocus();
			form.showToast("fastpay_phone_change");
			form.countdown = 0;
			form.tickCountdown();
			return false;
		}
		if (TextUtils.isEmpty(code)) {
			form.showToast("fastpay_pay_verifycode_not_null");
			form.codeEdit.requestFocus();
			return false;
		}
		// The entered code is compared with the stored verifyCode without regard to case.
		if (!code.equalsIgnoreCase(form.verifyCode)) {
			form.codeEdit.setText("");
			form.codeEdit.requestFocus();
			Toast.makeText(
					form.activity,
					ResourceLoader.getInstance(form.activity).getString(
							"fastpay_pay_verifycode_error"), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/* 校验银行卡信息并提交 */
	static void submitPay(CardInfoForm form, String phone) {
		// Every check returns early with a toast, so a request is sent only when all checks pass.
		if (form.submitBlocked <= 0) {
			// Spaces are stripped, so "6222 0200" is sent as "62220200".
			String cardNo = form.cardNoEdit.getText().toString()
					.replaceAll(" ", "");
			String cvv2 = form.cvv2Edit.getText().toString().trim();
			if (TextUtils.isEmpty(cardNo)) {
				form.showToast("fastpay_cardno_not_null");
				form.cardNoEdit.requestFocus();
				return;
			}
			// When verifyPhoneEnabled is true the phone number is not checked here; when it is
			// false, validatePhone must accept it.
			if (form.verifyPhoneEnabled || form.validatePhone(phone)) {
				if (TextUtils.isEmpty(form.month)) {
					form.showToast("fastpay_month_not_null");
					return;
				}
				if (TextUtils.isEmpty(form.year)) {
					form.showToast("fastpay_year_not_null");
					return;
				}
				if (TextUtils.isEmpty(cvv2)) {
					form.showToast("fastpay_cvv2_not_null");
					form.cvv2Edit.requestFocus();
					return;
				}
				// CVV2 must be exactly 3 characters. A wrong length clears the field so it can be
				// entered again.
				if (cvv2.length() != 3) {
					form.showToast("fastpay_cvv2_length");
					form.cvv2Edit.requestFocus();
					form.cvv2Edit.setText("");
					return;
				}
				// The expiry string is the month string followed by the year string, as chosen by
				// the pickers.
				String expiry = form.month + form.year;
				CardInfoRequest request = new CardInfoRequest();
				request.reqType = 0;
				request.installmentNum = form.installmentNum;
				request.cardNo = DesProxy.encrypt(cardNo, FastPay.appSecret);
				request.expireDate = DesProxy.encrypt(expiry, FastPay.appSecret);
				request.cvv2 = DesProxy.encrypt(cvv2, FastPay.appSecret);
				request.phone = DesProxy.encrypt(phone, FastPay.appSecret);
				RequestExecutor.getInstance().execute(
						form.activity,
						request,
						new BindCardCallback(form, form.activity,
								ResourceLoader.getInstance(form.activity)
										.getString("fastpay_get_cardinfo")));
			}
		}
	}

	/* 显示提示对话框 */
	static void showErrorMessage(CardInfoForm form, String message) {
		// The dialog has no cancel button, so MessageDialogListener is the only way out of it.
		new TipDialog(form.activity).setMessage(message)
				.disableCancel()
				.setSureListener(new MessageDialogListener(form)).show();
	}
}
