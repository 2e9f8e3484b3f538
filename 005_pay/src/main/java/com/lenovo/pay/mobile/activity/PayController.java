/*
 * Drives one payment session for an activity. init, or startPay, reads the order from the extras
 * map and checks network and login. It then shows the cashier at once when a config was passed, or
 * logs in first and shows it from LoginCallback. The cashier calls back into pay and charge; pay
 * checks funds and builds a PaymentRequest, sent by PaymentStarter or PayRequestLauncher depending
 * on whether startPay set chargeManager. Each exit shown here goes through finishWithResult: 1001
 * after a successful charge, 1002 on failure, 1003 from confirmExit.
 */
package com.lenovo.pay.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.mobile.dialog.ConfirmDialog;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.StringUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.PayService;
import com.lenovo.pay.service.SdkInitializer;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.apkcharge.ApkChargeHandler;
import com.lenovo.pay.service.apkcharge.ApkChargeManager;
import com.lenovo.pay.service.apkcharge.PayRequestLauncher;
import com.lenovo.pay.service.apkcharge.PaymentStarter;
import com.lenovo.pay.service.message.parameter.FeeItem;
import com.lenovo.pay.service.message.parameter.PayDiscount;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.request.PaymentRequest;
import com.lenovo.pay.service.message.response.CacheResponse;
import com.lenovo.pay.service.message.response.ConfigResponse;
import com.lenovo.pay.stats.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Map;

public final class PayController
{

	/**
	 * 选中的选项
	 */
	public PayDiscount selectedItem;
	public FeeItem feeItem;
	public PreferencesHelper preferences;

	public Activity activity;

	private String cpPrivateKey = "";

	private RelativeLayout rootLayout;

	private String appId;

	private int waresId;
	private int quantity;
	private String exOrderNo;

	private String cpPrivateInfo;
	private String channel;

	private int price;
	/**
	 * Equals price times quantity for fee type 1 after CashierView.refreshOrder; pay overwrites it
	 * with the discounted amount from calcItemAmount, which the success toast and analytics then
	 * report.
	 */
	public int payAmount;
	private String notifyUrl;

	private String signValue;

	private IPayResultCallback payCallback;

	private CashierView cashierView;

	private SdkInitializer serviceClient;

	/**
	 * Used for charging and for the charge result whenever startPay has not set chargeManager.
	 */
	ApkChargeHandler chargeHelper = new ApkChargeHandler(this);

	/** 009's charge, set by startPay: the cashier then charges through it and pays through PaymentStarter. */
	ApkChargeManager chargeManager;

	/**
	 * Null until init receives a config or LoginCallback stores the cached one; getItems and every
	 * cashier update need it set.
	 */
	ConfigResponse configResponse;

	private boolean cashBalanceUsed = true;

	private String wareName;

	public final boolean isCashBalanceUsed()
	{
		return cashBalanceUsed;
	}

	public final void setCashBalanceUsed(boolean isChecked)
	{
		this.cashBalanceUsed = isChecked;
	}

	public final String getCpPrivateKey()
	{
		return cpPrivateKey;
	}

	public final String getExOrderNo()
	{
		return exOrderNo;
	}

	public final String getAppId()
	{
		return appId;
	}

	public final String getChannel()
	{
		return channel;
	}

	public final int getQuantity()
	{
		return quantity;
	}

	public final int getWaresId()
	{
		return waresId;
	}

	public final int getPrice()
	{
		return price;
	}

	public final ConfigResponse getConfigResponse()
	{
		return this.configResponse;
	}

	/**
	 * This throws if configResponse is still null. refreshCashier guards against that, but
	 * refreshOrder does not.
	 */
	public final ArrayList getItems()
	{
		return configResponse.getFlagOneDiscounts();
	}

	public final void refreshCashier()
	{

		if (configResponse != null)
		{
			cashierView.refresh();
		}

	}

	public final void onChargeFinished()
	{
		String tip = String.format(activity.getResources().getString(
				ResourceProxy.getString(activity, "com_lenovo_pay_vcoin_pay_finish_tip")), this.formatAmount(payAmount));
		Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
		finishWithResult(1001);
	}

	public final void confirmExit()
	{
		finishWithResult(1003);
	}

	public final void onChargeFailed()
	{
		finishWithResult(1002);
	}

	/**
	 * Falls back to the fee item's name only when the extras gave no ware name; before feeItem
	 * exists it returns that empty or null name unchanged.
	 */
	public final String getWareName()
	{
		String name = wareName;
		if (TextUtils.isEmpty(wareName))
		{
			if (feeItem == null)
				return name;
			else
				name = feeItem.getFeeName();
		}
		return name;
	}

	public final void loadBalance(ICallBack callback)
	{
		cashierView.loadBalance(callback);
	}

	public final void refreshOrder(ConfigResponse config)
	{
		if (config != null)
			configResponse = config;
		cashierView.refresh();
	}

	/**
	 * <pre>
	 * 应用豆数值转换
	 * </pre>
	 *
	 * @param amount
	 * @return 应用豆的数值,按照配置返回
	 */
	/**
	 * 009's re-login after expired goods hands back its mobile_cache reply (null when it failed),
	 * which has already put the account's balance in PayInfo: the cashier is drawn again with it.
	 */
	public final void applyInitResponse(CacheResponse response)
	{
		refreshOrder(response);
	}

	/**
	 * Divides by the rate stored under yingyongdou_rate (default 10) and prints
	 * yingyongdou_decimal places (default 1). Example with the defaults: 125 becomes
	 * String.format("%1.1f", 12.5), which is "12.5", before getStringIgnoreZero. A non-numeric
	 * rate throws NumberFormatException.
	 */
	public final String formatAmount(int amount)
	{
		double rate = Double.parseDouble(preferences.getString("yingyongdou_rate", "10"));
		String points = preferences.getString("yingyongdou_decimal", "1");
		return StringUtil.getStringIgnoreZero(String.format("%1." + points + "f", Double.valueOf(amount / rate)));
	}

	/**
	 * 009's start (PayProxy after initWithAppId): the cashier runs on PayInitializer's cached
	 * mobile_cache reply, charging through ApkChargeManager and paying through PaymentStarter, whose
	 * requests ServiceManager signs with the order's key.
	 */
	public final void startPay(Activity activity, CacheResponse config, Map extras, IPayResultCallback callback)
	{
		// A non-null chargeManager sends charge, submitOrder and onActivityResult down their
		// startPay paths. The key reaches ServiceManager only after init has read it from the
		// extras; if init returned at the null-extras check, it is still the initial empty string.
		chargeManager = new ApkChargeManager(this);
		init(activity, config, extras, callback);
		ServiceManager.getInstance().setPRIVATE_KEY(cpPrivateKey);
	}

	/**
	 *
	 * <pre>
	 * 初始化信息
	 * </pre>
	 */
	public final void init(Activity activity, ConfigResponse config, Map extras, IPayResultCallback callback)
	{

		if (config != null)
			configResponse = config;
		this.activity = activity;
		payCallback = callback;
		Map extra = extras;
		activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		preferences = new PreferencesHelper(this.activity);

		LogUtil.e("PayActivity", "onCreate()", "");
		// payCallback is already set at this point, so the caller still receives 1002 when the
		// extras are missing.
		if (extras == null)
		{
			finishWithResult(1002);
			LogUtil.e("PayActivity", "onCreate()", "intent is null");
			return;
		}
		cpPrivateKey = (String) extra.get("cpprivatekey");
		PayService.getInstance().setSessionData(cpPrivateKey);
		appId = (String) extra.get("appid");
		// waresid, quantity and price must be numeric strings: a missing or malformed value makes
		// parseInt throw NumberFormatException, and a non-String value throws ClassCastException.
		waresId = Integer.parseInt((String) extra.get("waresid"));
		wareName = (String) extra.get("wasename");
		quantity = Integer.parseInt((String) extra.get("quantity"));
		exOrderNo = (String) extra.get("exorderno");
		channel = ToolUtils.getChannelString(this.activity);
		LogUtil.e("channel", channel);

		price = Integer.parseInt((String) extra.get("price"));

		signValue = (String) extra.get("signvalue");
		cpPrivateInfo = (String) extra.get("cpprivateinfo");
		notifyUrl = (String) extra.get("notifyurl");

		// Missing values and the literal text "null" both become empty strings, so submitOrder
		// sends empty strings instead of null for these two fields.
		if (TextUtils.isEmpty(notifyUrl) || notifyUrl.equalsIgnoreCase("null"))
		{
			notifyUrl = "";
		}
		if (TextUtils.isEmpty(cpPrivateInfo) || cpPrivateInfo.equalsIgnoreCase("null"))
		{
			cpPrivateInfo = "";
		}

		LogUtil.e2cp("PayActivity", "onCreate()", "waresId:" + appId);
		LogUtil.e2cp("PayActivity", "onCreate()", "chargepoint:" + waresId);
		LogUtil.e2cp("PayActivity", "onCreate()", "quantity:" + quantity);
		LogUtil.e2cp("PayActivity", "onCreate()", "exorderno:" + exOrderNo);
		LogUtil.e2cp("PayActivity", "onCreate()", "price:" + price);
		LogUtil.e2cp("PayActivity", "onCreate()", "cpPrivateInfo:" + cpPrivateInfo);
		LogUtil.e2cp("PayActivity", "onCreate()", "notifyUrl:" + notifyUrl);
		AnalyticsReporter.setPayInfo(LenovoIDApi.getUserName(this.activity), appId, waresId, price);
		AnalyticsHelper.setPayInfo(appId, waresId, price);

		// The order fields are read before this check, so a failure here still carries the order
		// number and wares id in finishWithResult's strings.
		if (!ToolUtils.isNetworkAvailable(this.activity))
		{
			Toast.makeText(
					this.activity,
					ResourceProxy.getString(this.activity, "com_lenovo_pay_error_network_failed_text"),
					Toast.LENGTH_SHORT).show();

			finishWithResult(1002);
			return;
		}

		LOGIN_STATUS lgt = LenovoIDApi.getStatus(this.activity);
		if (lgt != LOGIN_STATUS.ONLINE)
		{
			finishWithResult(1002);
			return;
		}
		else
		{
			showPayWaitingLayout();
		}
	}

	private void finishWithResult(int result)
	{
		// Example: appId "a", waresId 5, exOrderNo "o" and result 1002 give cpParam "a&5&o" and
		// payParam "o&1002"; the callback runs after finish and the exit animation have been
		// requested.
		String cpParam = appId + "&" + waresId + "&" + exOrderNo;
		String payParam = exOrderNo + "&" + result;
		activity.finish();
		activity.overridePendingTransition(ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_enter"),
				ResourceProxy.getAnim(activity, "com_lenovo_pay_anim_exit"));
		if (payCallback != null)
			payCallback.onPayResult(result, payParam, cpParam);
	}

	private void showPayWaitingLayout()
	{
		activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		rootLayout = new RelativeLayout(activity);
		ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		rootLayout.setLayoutParams(ll);
		activity.setContentView(rootLayout);
		// Without a config, the cashier appears only after SdkInitializer's login answers through
		// LoginCallback, and the progress dialog stays up until then.
		if (configResponse == null)
		{
			// login
			SimpleProgressDialog.show(this.activity, ResourceProxy.getString(this.activity,
					"com_lenovo_pay_loading_cashier_text"));
			serviceClient = new SdkInitializer(this.activity);
			serviceClient.login(this.activity, appId, new LoginCallback(this));
		}
		else
		{
			showCashierView();
		}

	}

	/**
	 *
	 * <pre>
	 * 显示订单核对界面
	 * </pre>
	 */
	final void showCashierView()
	{
		AnalyticsReporter.reportEvent("show_cashier_view");
		cashierView = new CashierView(this, rootLayout);
		cashierView.inflateView();
		try
		{
			new OrderCreator(this).createOrder(exOrderNo, appId);
		}
		catch (Exception e)
		{
		}
	}

	private void submitOrder(boolean afterCharging)
	{
		PaymentRequest request = new PaymentRequest();
		request.setAppId(appId);
		request.setAuthName(PayInfo.getInstance().st);

		request.setTerminalId(ToolUtils.getTerminalId(activity));
		request.setOsType("2");

		// useCash is sent only when the cash balance is used. IMSI and IMEI are sent only when
		// non-empty.
		if (cashBalanceUsed)
		{
			request.setUseCash("true");
		}
		if (!TextUtils.isEmpty(ToolUtils.getImsi(activity)))
			request.setImsi(ToolUtils.getImsi(activity));
		if (!TextUtils.isEmpty(ToolUtils.getImei(activity)))
			request.setImei(ToolUtils.getImei(activity));

		request.setMacId(ToolUtils.getMacAddress(activity));

		request.setFee(payAmount);
		request.setFeeId(waresId);
		request.setQuantity(quantity);
		request.setProName(getWareName());
		// Example: exOrderNo "o1" with channel "c" is sent as "o1@@c"; with no channel it is sent
		// as "o1".
		if (!TextUtils.isEmpty(channel))
		{
			request.setCpOrderId(exOrderNo + "@@" + channel);
		}
		else
		{
			request.setCpOrderId(exOrderNo);
		}
		request.setCpPrivate(cpPrivateInfo);
		request.setNotifyUrl(notifyUrl);

		AnalyticsReporter.reportPayResult("cashier_vpay", null, payAmount, null, null);
		// The sender follows how the session started: startPay sessions use PaymentStarter and
		// init-only ones use PayRequestLauncher; both report through PayOrderCallback.
		if (chargeManager != null)
			new PaymentStarter().startPayment(this, activity, request, afterCharging, new PayOrderCallback(this));
		else
			new PayRequestLauncher().launchPay(this, activity, request, afterCharging, new PayOrderCallback(this));
	}

	/**
	 * @param keyCode
	 *            key code
	 * @param event
	 *            key event
	 * @return consumed or not
	 */
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press is consumed; repeats and other keys return false, so the
		// activity handles them.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			AnalyticsReporter.reportEvent("cashier_click_back");
			new ConfirmDialog(activity)
					.setMessage(
							activity.getResources().getString(
									ResourceProxy.getString(activity, "com_lenovo_pay_exit_pay_tip_text")))
					.setNotCancelable().setNotCanceledOnTouchOutside()
					.setConfirmListener(new ExitConfirmListener(this))
					.setCancelListener(new CancelExitListener(this)).show();
			return true;
		}
		return false;
	}

	/**
	 * The discount is a percentage. Above 100, the part over 100 and a full 100 are computed
	 * separately and added. Example: fee type 1, price 200, quantity 2, discount 150:
	 * calcAmount(50) is 200 and calcAmount(100) is 400, giving 600. A null item gives 0.
	 */
	public final int calcItemAmount(PayDiscount selectedItem)
	{
		if (selectedItem != null)
		{

			int amount = 0;
			if (selectedItem.getDiscount() > 100)
			{
				amount += calcAmount(selectedItem.getDiscount() - 100);
				amount += calcAmount(100);
			}
			else
			{
				amount += calcAmount(selectedItem.getDiscount());
			}

			return amount;
		}
		return 0;
	}

	/*
	 * cal payAmount
	 */
	private int calcAmount(int discount)
	{
		// Integer arithmetic truncates, and price times quantity times discount can overflow int.
		// feeItem must be non-null.
		int amount = 0;
		if (1 == feeItem.getFeeType())
		{
			// Example: price 150, quantity 1 and discount 95 give 14250 / 100 = 142.
			amount += (price * quantity * discount) / 100;
		}
		else
		{
			amount += (feeItem.getPrice() * quantity * discount) / 100;
		}

		return amount;
	}

	public final void pay(boolean directPay)
	{
		// selectedItem is the last type-0 item that updateButtons or updateCashBalanceView found;
		// if none was ever found it stays null and payAmount becomes 0.
		payAmount = calcItemAmount(selectedItem);
		String tip;
		// Example: balance 100, cash 20 and payAmount 110 pass the check with cash used, but fail
		// it without cash.
		if (cashBalanceUsed == true)
		{
			// With the cash balance used, balance plus cash must cover payAmount. Otherwise the
			// balance must be positive and cover it alone.
			if (payAmount > PayInfo.getInstance().balance + PayInfo.getInstance().cashBalance)
			{
				tip = activity.getResources().getString(
						ResourceProxy.getString(activity, "com_lenovo_pay_no_sufficient_funds"));

				// On insufficient funds the cashier stays behind this dialog; the button here is
				// wired to CashierCloseListener, while the no-cash branch uses
				// CashierRetryListener.
				new ConfirmDialog(activity).setNotCanceledOnTouchOutside().setNotCancelable().setMessage(tip)
						.setConfirmButton(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_gp_text")),
								new CashierCloseListener(this)).show();
			}
			else
			{
				// submitOrder always receives the inverse of directPay.
				if (directPay)
				{
					submitOrder(false);
				}
				else
				{
					submitOrder(true);
				}
			}
		}
		else
		{
			if (PayInfo.getInstance().balance <= 0 || payAmount > PayInfo.getInstance().balance)
			{
				tip = activity.getResources().getString(
						ResourceProxy.getString(activity, "com_lenovo_pay_no_sufficient_funds"));

				new ConfirmDialog(activity).setNotCanceledOnTouchOutside().setNotCancelable().setMessage(tip)
						.setConfirmButton(activity.getResources().getString(ResourceProxy.getString(activity, "com_lenovo_pay_gp_text")),
								new CashierRetryListener(this)).show();
			}
			else
			{
				if (directPay)
				{
					submitOrder(false);
				}
				else
				{
					submitOrder(true);
				}
			}
		}

	}

	public final void charge()
	{
		// The charge handler chosen here matches the one onActivityResult uses for request code 3,
		// because both test chargeManager the same way.
		if (chargeManager == null)
		{
			chargeHelper.loadAccountInfo();
			return;
		}
		// 009's charge goes through the pay plugin when LsfConfig names one in the account app's place.
		String name = LsfConfig.getInstance().getPackageName();
		if (TextUtils.isEmpty(name) || "com.lenovo.lsf".equals(name))
			chargeManager.loadLoginInfo();
		else
			chargeManager.loadPluginInfo();
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK with request code 3 and non-null data is handled; the charge_result
		// string goes to the handler this session uses for charging.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case 3:

				if (data != null)
				{
					String result = data.getStringExtra("charge_result");
					if (chargeManager != null)
						chargeManager.parseBalance(result);
					else
						chargeHelper.parseBalance(result);
				}
				break;
			default:
				break;
			}
		}
	}

}
