/*
 * Runs one payment session inside a host Activity. start reads the order parameters from the
 * passed map and checks the network, then either prices the order at once or first runs an account
 * check; a pricing callback and PayHandler then build the CashierPage. The cashier and helper
 * classes call back into the public methods here to filter pay accounts, compute fees and balance
 * amounts, pay from the balance, submit orders and handle plugin results through onActivityResult.
 * They also read and write much of the state kept in the public fields, and
 * PayResultQuery.lastRequestId is a static value shared with them. Every path ends in
 * finishWithResult, which reports 1001, 1002 or 1003, gives a signed result to the
 * IPayResultCallback and finishes the Activity; onDestroy then reports the transaction using the
 * stored resultCode.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.channel.ChannelHelper;
import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.openid.LenovoAccountManger;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.model.ChargeItem;
import com.lenovo.pay.mobile.model.FeeInfo;
import com.lenovo.pay.mobile.model.PayAccountOptions;
import com.lenovo.pay.mobile.protocol.request.ActivateRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeListRequest;
import com.lenovo.pay.mobile.protocol.request.OrderRequest;
import com.lenovo.pay.mobile.protocol.request.BalancePayRequest;
import com.lenovo.pay.mobile.protocol.request.PricingRequest;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ChargeCatalog;
import com.lenovo.pay.mobile.response.PayOrderCache;
import com.lenovo.pay.mobile.response.BalancePayResponse;
import com.lenovo.pay.mobile.iapppaysecservice.StartTask;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.CashierPage;
import com.lenovo.pay.mobile.iapppaysecservice.auth.pagemodel.PageHolder;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayDispatcher;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayUtils;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.ControllerMerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.hanxin.PayResultParser;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PayStatus;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ButtonStyles;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawables.ShapeDrawables;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.layouts.TitleBarLayout;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.iapppaysecservice.ui.DialogButtonListener;
import com.lenovo.pay.mobile.iapppaysecservice.ui.OneButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.PayDialog;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.lenovo.plat.MyApplication;
import com.lenovo.stats.AppUsageMessage;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.PaymentStats;
import com.lenovo.stats.TransInfo;
import com.lenovo.stats.TransReporter;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PayController {
	public ControllerMerchantHandler.PayecoBroadcastReceiver payecoReceiver;
	public Activity activity;
	private IPayResultCallback payCallback;
	private RelativeLayout rootLayout;
	public CashierPage payView;
	public int payMode;
	public boolean flagAc = false;
	/**
	 * Response code for request 1001 that onActivityResult treats as success; cancelCode is the
	 * one treated as cancel, and any other code counts as failure.
	 */
	public int successCode = 0;
	public int noResultCode = -1;
	public int cancelCode = 99;

	public String appId;
	public int wareId;
	public int quantity;
	public String exOrderNo;
	public String signValue;

	public String channelId = "";
	public String notifyUrl;
	public String cpPrivateInfo;
	private String appUseSeq;
	private String transSign;
	/**
	 * Last value passed to finishWithResult; onDestroy reports the transaction as successful only
	 * when it is 1001, and it stays 0 if the session never finished.
	 */
	private int resultCode;
	public int price;
	/**
	 * Pay account options that buildPayItemMap turns into a map keyed by pay account, with the
	 * primary item moved to guideItem.
	 */
	public ArrayList payItems = new ArrayList();
	/**
	 * Fee types as strings, filled by loadFeeTypes; checkLeadRegister shows the register prompt
	 * when the current fee type is among them.
	 */
	private ArrayList feeTypes = new ArrayList();

	/**
	 * Preferences file pay_tmpkeyfile; finishWithResult reads AppRespKey and AppModKey from it to
	 * sign the result it hands back.
	 */
	PrefsStore tmpKeyStore;
	/**
	 * Preferences file pay_feefile, which checkLocalFeeStrategy clears whenever the signed-in user
	 * differs from the one stored there.
	 */
	PrefsStore feeStore;
	/**
	 * Selects the tip text in onCreateDialog; remainCount and startTime fill in the count and the
	 * end time for some of its cases.
	 */
	int userCardType;
	int remainCount;
	/**
	 * Expected to be 14 characters long when present; onCreateDialog splits it into a date part
	 * and a time part.
	 */
	String startTime;
	public int serviceType;
	private PayDialog tipDialog;
	public BasePage payHelper;
	/**
	 * -1 until initPayView shows the cashier, then 0; onKeyDown uses it to decide whether the
	 * cashier page gets Back first.
	 */
	private int viewState = -1;
	/**
	 * Added to the local balance when request 1002 returns successCode.
	 */
	public int rechargeAmount;
	boolean ifFristInCharge = true;

	public StartTask accountHelper;
	private boolean fastPay;

	/**
	 * Order cache from pricing; it supplies the trans id and the pay account list used for
	 * filtering, balance pay, card binding and the transaction report.
	 */
	public PayOrderCache payOrders = new PayOrderCache();

	public FeeInfo feeStrategy;
	public int payType;
	public PayAccountOptions guideItem;
	public ArrayList channelItems = new ArrayList();
	/**
	 * Amount to pay, in the same units as the user's balance; showBalanceConfirm compares the two,
	 * and payWithBalance subtracts it locally on success.
	 */
	public int amount;
	public PrefsStore prefs;
	public String fastPayType;
	public boolean quickPay;

	/**
	 * Set by checkLeadRegister once a payment succeeded; after that, leaving by Back reports
	 * success instead of 1003.
	 */
	public boolean payFinished = false;
	public boolean charging = false;
	public boolean initialized = false;
	public int retryCount = 0;

	public Map extraParams;
	public PayAccountOptions chargeItem;
	public String bindCardInfo = "";
	public String payTip = "";

	/**
	 * Cached charge list; queryChargeList reuses it while it is non-null, and login and onDestroy
	 * drop it.
	 */
	public ChargeCatalog itemCatalog;
	/**
	 * PayHandler bound to the looper of the thread that called start; message 1 builds the
	 * cashier.
	 */
	Handler handler;
	String statusText = "";
	// 获取系统信息
	private String deviceInfo;
	final String falseText = "false";
	private String deviceUid = "";
	public int chargePrice;
	public boolean mustRegister = false;
	public ArrayList rechargeList;
	public int pendingMode;
	/**
	 * Running sums of pay accounts 1/20 and 9/21 seen by getAvailablePayItems, reset at the start
	 * of each call.
	 */
	public int sumType1 = 0;
	public int reserveU = 0;
	public int sumType9 = 0;
	public int reserveW = 0;

	public ProgressDialog progressDialog;

	/**
	 * Runs after a charge through request 599 is confirmed by ChargePoller; rechargeCallback runs
	 * after request 1002 succeeds.
	 */
	public ChargeCallback successCallback;
	public ChargeCallback rechargeCallback;

	/**
	 * Order number of the current charge or payment through requests 599 and 699; it is polled
	 * after 599 succeeds and kept as lastRequestId after 699 fails or is cancelled.
	 */
	public String chargeOrderNo;
	/** Whether the balance (pay account 7) is among the order's pay accounts. */
	public boolean busy;
	/** Set when the charge list is fetched again for the top-up page. */
	public boolean needRefresh;
	/** The pay account the user chose last (1 Alipay, 9 Tenpay, ...). */
	public int lastPayType;
	/** The bank card tip of the fast pay reply. */
	public String bindCardTip;
	/** The first payment of the day on this device. */
	public boolean firstLaunch;
	/** The coupons the pricing offers, and how many. */
	public int pendingCount;
	public ArrayList payActions;
	/** The name of the card type chosen on a card page. */
	public String payTypeName;
	/** Whether a card's value above the price may go to the balance, and its fee rates. */
	public boolean feeEnabled;
	public boolean fastPayEnabled;
	public FeeSettings feeInfo = new FeeSettings();
	/**
	 * Kept as PayResultQuery.lastRequestId when request 1001 is cancelled or fails.
	 */
	public String payOrderNo;
	/** 1 once 010's coupon dialog claimed (or found claimed) a coupon, else 0. */
	public int claimState;
	boolean confirmed = false;

	/**
	 * Must be the first call, because it sets the activity, callback, handler and stores that
	 * every other method uses. It ends in one of three ways: onPayFailed when the params are null
	 * or the network is down, pricing through remotePricing2, or waiting on the account check or
	 * the preread poll.
	 */
	public void start(Activity act, Map params, IPayResultCallback paycallback) {
		activity = act;
		payCallback = paycallback;
		// Clearing the static request id keeps an earlier session's id out of this session's
		// balance pay request.
		handler = new PayHandler(Looper.myLooper());
		PayResultQuery.lastRequestId = "";
		extraParams = params;
		prefs = new PrefsStore(activity);
		deviceUid = DeviceUtil.getDeviceUid(activity);
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		prefs = new PrefsStore(activity);
		tmpKeyStore = new PrefsStore(activity, "pay_tmpkeyfile");
		feeStore = new PrefsStore(activity, "pay_feefile");

		rootLayout = new RelativeLayout(activity);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp);
		// ARGB colour with alpha 0x70, so the host screen shows dimmed behind the pay views.
		rootLayout.setBackgroundColor(Color.parseColor("#70000000"));
		activity.setContentView(rootLayout);
		PaymentStats.initSdk(activity);
		// 获取系统信息
		this.deviceInfo = StringUtil.getDeviceInfo();
		Logger.log("PayActivity", "onCreate()", "");
		TransReporter.resetTransFlag(this);
		EventReporter.readConfig(activity);
		String uid = DeviceUtil.getDeviceUid(activity);
		String telecom = DeviceUtil.getSimOperator(activity);
		// simType stays empty when no SIM operator is reported; the event then carries the uid
		// followed by a bare underscore, for example ID_ instead of ID_mobile.
		String simType = "";
		if (!TextUtils.isEmpty(telecom)) {
			if (DeviceUtil.isMobile(telecom)) {
				simType = "mobile";
			} else if (DeviceUtil.isUnicom(telecom)) {
				simType = "unicom";
			} else if (DeviceUtil.isTelecom(telecom)) {
				simType = "telecom";
			} else {
				simType = "unknown";
			}
		}
		EventReporter.getInstance(activity).addEventWithInfo(1101, uid + "_" + simType);
		AppInfoHolder.getInstance().init(activity);

		payFinished = false;

		// A null map ends the session with 1002 before any parameter is read.
		if (extraParams == null) {
			onPayFailed();
			Logger.log("PayActivity", "onCreate()", "intent is null");
			return;
		}
		appId = (String) extraParams.get("appid");
		// waresid, quantity and price must be decimal strings; Integer.parseInt throws
		// NumberFormatException on a missing or non-numeric value.
		wareId = Integer.parseInt((String) extraParams.get("waresid"));
		quantity = Integer.parseInt((String) extraParams.get("quantity"));
		exOrderNo = (String) extraParams.get("exorderno");
		price = Integer.parseInt((String) extraParams.get("price"));
		signValue = (String) extraParams.get("signvalue");
		cpPrivateInfo = (String) extraParams.get("cpprivateinfo");
		ChannelHelper.init();
		channelId = ChannelHelper.getChannel(activity);
		notifyUrl = (String) extraParams.get("notifyurl");
		// channelId falls back to an empty string; remotePricing2 sends it only when it is
		// non-empty.
		if (channelId == null)
			channelId = "";
		// The literal text null, in any letter case, is treated like an empty value and never
		// reaches the pricing request.
		if (TextUtils.isEmpty(notifyUrl)||notifyUrl.equalsIgnoreCase("null"))
			notifyUrl = "";
		if (TextUtils.isEmpty(cpPrivateInfo)||cpPrivateInfo.equalsIgnoreCase("null"))
			cpPrivateInfo = "";
		MyApplication.getInstance().setChannel(channelId);
		// The stored app_flag JSON supplies appUseSeq, which onDestroy puts into the transaction
		// report and its encoded sequence.
		String flag = DeviceUtil.readString(activity, "app_flag");
		if (!TextUtils.isEmpty(flag)) {
			AppUsageMessage msg = new AppUsageMessage();
			msg.fromJson(flag);
			appUseSeq = msg.appUseSeq;
			Logger.debug("key: appuseseq value: " + appUseSeq);
		}
		Logger.info("waresId:" + appId);
		Logger.info("chargepoint:" + wareId);
		Logger.info("quantity:" + quantity);
		Logger.info("exorderno:" + exOrderNo);
		Logger.info("price:" + price);
		Logger.info("cpPrivateInfo:" + cpPrivateInfo);
		Logger.info("notifyUrl:" + notifyUrl);
		Logger.info("acid:" + channelId);

		// True unless last_pay_date, written by updateLastPayDate in the same yyyyMMdd form,
		// equals today's date.
		firstLaunch = !new SimpleDateFormat("yyyyMMdd").format(new Date()).equals(prefs.getString("last_pay_date", ""));
		if (!DeviceUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT)
					.show();
			onPayFailed();
			return;
		}

		// StartTask and the ResourceHelper singleton are set up before the progress dialog, whose
		// text comes from ResourceHelper.
		accountHelper = new StartTask(activity);
		ResourceHelper.getInstance(activity);
		progressDialog = AliPayUtils.showProgressDialog(activity,
				ResourceHelper.getString("pay_networking"));

		PayStatus.State preGettingDataStatus = PayStatus.state;
		Logger.debug("PreDataConstants.preGettingDataStatus = "
				+ preGettingDataStatus);
		// Resetting to OFF first means the next session does not take this preread result as
		// fresh.
		if (preGettingDataStatus == PayStatus.State.SUCCESS) {
			PayStatus.state = PayStatus.State.OFF;
			Logger.debug("预读成功,则直接进入收银台实现批价!");
			remotePricing2(true, true);
			return;
		} else if (preGettingDataStatus == PayStatus.State.OFF
				|| preGettingDataStatus == PayStatus.State.FAIL) {// 预读超时失败或是关闭,则不等待预读返回结果
			Logger.debug("关闭预读操作或者预读失败则走原始流程!");

			// Clears the stored token, then runs the account check; status 0 goes on to pricing
			// and any other status ends the session with 1002.
			PayManager.getInstance().storeToken("");
			accountHelper.init(new IAccountCallback() {
						@Override
						public void onCallBackForApp(int i, String username,
								String st) {
							if (i == 0) {
								remotePricing2(true, true);
							} else {
								onPayFailed();
							}
						}
					});
		} else {//预读启动轮询计时器
			Logger.debug("预读中...");
			// Preread still running: PrereadPoller is posted after 1000 ms on a new Handler for
			// this thread and receives that Handler as well as the controller.
			final Handler handler = new Handler();
			handler.postDelayed(new PrereadPoller(PayController.this, handler),
					1000);
		}

	}

	/**
	 * Signs in from the app. On status 0 with a non-empty token it stores the user and token,
	 * resets per-user state and sends an ActivateRequest with command 5 that UserAuthCallback
	 * handles; any other status is ignored with no message.
	 */
	public void login() {
		LenovoAccountManger account = LenovoAccountManger.getInstance();
		account.longinFromeApp(activity, false, new IAccountCallback() {
			@Override
			public void onCallBackForApp(int status, String userId, String mSt) {
				if (status != 0 || TextUtils.isEmpty(mSt)) {
					return;
				}
				UserInfoManager.getInstance().setUserName(userId);
				UserInfoManager.getInstance().mSt = mSt;

				bindCardInfo = "";

				// Return value ignored here; the call matters because it clears feeStore when the
				// user changed.
				checkLocalFeeStrategy();

				// 清除老的缓存中的计费点列表信息
				itemCatalog = null;

				Logger.debug("激活状态,重新做用户鉴权");
				ActivateRequest request = new ActivateRequest();
				request.setCommand(5);
				request.setSt(mSt);
				ResourceHelper.getInstance(activity);
				String msg = ResourceHelper.getString("pay_active_activing");
				PayManager.getInstance().sendRequest(activity,
						request, new UserAuthCallback(PayController.this,
								activity, msg, userId, mSt));
			}
		});
	}

	/**
	 * 支付成功之后提示
	 */
	public void notifyPayResult() {
		// The notification is on by default; the pref must equal true, ignoring case, for it to
		// show.
		String isPush = prefs.getString("is_push_pay_result", "true");
		if ("true".equalsIgnoreCase(isPush)) {
			ResourceHelper.getInstance(activity);
			String t = ResourceHelper.getString("pay_push", StringUtil.formatAmount(amount,
					""));
			NotificationManager nm = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = activity.getApplicationInfo().icon;
			// The PendingIntent wraps an empty Intent; FLAG_AUTO_CANCEL removes the notification
			// when it is tapped.
			Intent i = new Intent();
			Notification n = new Notification(icon, t, System.currentTimeMillis());
			PendingIntent pi = PendingIntent.getActivity(activity, 0, i, 0);
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.setLatestEventInfo(activity, activity.getString(activity
					.getApplicationInfo().labelRes), t, pi);
			nm.notify(DeviceUtil.nextNotificationId(), n);
		}
		// Runs whether or not a notification was shown, so this method always ends the session as
		// 1001.
		finishWithResult(1001);
	}

	/**
	 * 按金额和环境筛选可用的支付方式
	 */
	public ArrayList getAvailablePayItems() {
		// Walks the order's pay accounts in order and keeps those whose fee passes the checks for
		// their type. An item counts as a charge item only when ifSplit is 1 and its discount is
		// at most 100.
		ArrayList list = new ArrayList();
		sumType1 = 0;
		sumType9 = 0;
		for (PayAccountOptions item : (ArrayList<PayAccountOptions>) payOrders.getPayAccounts()) {
			int fee = getFeeAmount(item);
			int discount = item.getDiscount();
			boolean isCharge = item.ifSplit == 1;
			if (discount > 100) {
				isCharge = false;
			}
			// Accounts 5 and 4 go to the SIM channel price checks in the else branch; every other
			// account goes to the per-type checks.
			if (item.getPayAccount() != 5 && item.getPayAccount() != 4) {
				if (item.getPayAccount() == 13) {
					if (!DeviceUtil.isSimReady(activity) || !DeviceUtil.isPayType13Supported()) {
						continue;
					}
					// canCharge decides for charge items and canPay for plain items; the item is
					// kept only when the flag for its kind is true.
					boolean canCharge = PayConfigHelper.getInstance(activity).hasWipayChannelAtLeast(fee);
					boolean canPay = PayConfigHelper.getInstance(activity).hasWipayChannel(fee);
					if (!canCharge && isCharge || !isCharge && !canPay) {
						continue;
					}
				} else if (item.getPayAccount() == 14) {
					// Needs a ready SIM, type support, a fee from 100 up to the configured
					// maximum, and a passing configured bill price check.
					if (!DeviceUtil.isSimReady(activity) || !DeviceUtil.isPayType14Supported() || fee < 100) {
						continue;
					}
					if (fee > PayConfigHelper.getInstance(activity).getMaxBillPrice()) {
						continue;
					}
					if (!PayConfigHelper.getInstance(activity).hasBillPriceAtLeast(fee)) {
						continue;
					}
				} else if (item.getPayAccount() == 2) {
					if (fee < 100 || fee > PayConfigHelper.getInstance(activity).getShenZhouFuMaxAmount()) {
						continue;
					}
				} else if (item.getPayAccount() == 11) {
					if (fee < 100 || fee > PayConfigHelper.getInstance(activity).getGaoyangMaxDenomination()) {
						continue;
					}
				} else if (item.getPayAccount() == 8) {
					// Inclusive range: fees of 100 and 100000 both pass.
					if (fee < 100 || fee > 100000) {
						continue;
					}
				} else if (item.getPayAccount() == 15) {
					if (fee < PayConfigHelper.getInstance(activity).getFastPayMinFee()) {
						continue;
					}
				} else if (item.getPayAccount() == 22) {
					// Uses price times discount without quantity. For example, price 500 and
					// discount 90 give 450, so the item is kept when minPayFee is 450 or less.
					int total;
					if (feeStrategy.getFeeType() == 0) {
						total = (int) (price * discount / 100.0F);
					} else {
						total = (int) (feeStrategy.getPrice() * discount / 100.0F);
					}
					if (total < item.getMinPayFee()) {
						continue;
					}
				} else if (item.getPayAccount() == 12) {
					// Account 12 is never offered.
					continue;
				}
			} else {
				if (!DeviceUtil.isSimReady(activity)) {
					continue;
				}
				// Same rule as for account 13, but checked against the channel prices for the
				// activity, and only with a ready SIM.
				boolean canCharge = PayConfigHelper.getInstance(activity).hasChannelPriceAtLeast(activity, fee);
				boolean canPay = PayConfigHelper.getInstance(activity).hasChannelPriceEqual(activity, fee);
				if (!canCharge && isCharge || !isCharge && !canPay) {
					continue;
				}
			}
			// 类型 1/20 与 9/21 各只保留一种
			if (item.getPayAccount() == 1 || item.getPayAccount() == 20) {
				sumType1 += item.getPayAccount();
				if (sumType1 != 1 && sumType1 != 20) {
					continue;
				}
			}
			if (item.getPayAccount() == 9 || item.getPayAccount() == 21) {
				sumType9 += item.getPayAccount();
				if (sumType9 != 9 && sumType9 != 21) {
					continue;
				}
			}
			// A final type check; accounts it rejects are dropped even after passing the checks
			// above.
			if (PayAccountOptions.isValidAccountType(item.getPayAccount())) {
				list.add(item);
			}
		}
		return list;
	}

	public void remotePricing2(boolean fromStart, boolean showReward) {
		Logger.debug("批价开始");
		Logger.log("PayActivity", "remotePricing()", "pricing start");
		// fromStart and showReward are only passed on to PricingCallback, which handles the reply.
		PricingRequest request = new PricingRequest();
		request.setAppId(appId);
		request.setWaresId(wareId);
		request.setQuantity(quantity);
		request.setPrice(price);
		request.setExOrderNo(exOrderNo);
		request.setSignValue(signValue);
		request.setServiceType(serviceType);
		request.setCpPrivateInfo(cpPrivateInfo);
		if (!TextUtils.isEmpty(notifyUrl)) {
			request.setNotifyUrl(notifyUrl);
		}
		if (!TextUtils.isEmpty(channelId)) {
			request.setChannelId(channelId);
		}
		// The imsi field carries the SIM operator if there is one, else the device id, encrypted
		// through DesProxy with the session key; with neither, it stays unset.
		if (!TextUtils.isEmpty(DeviceUtil.getSimOperator(activity))) {
			request.setImsi(DesProxy.encrypt(DeviceUtil.getSimOperator(activity),
					PayManager.getInstance().getSessionKey()));
		} else if (!TextUtils.isEmpty(DeviceUtil.getDeviceId(activity))) {
			request.setImsi(DesProxy.encrypt(DeviceUtil.getDeviceId(activity),
					PayManager.getInstance().getSessionKey()));
		}
		PayManager.getInstance().sendRequest(activity, request,
				new PricingCallback(this, showReward, fromStart));
	}

	public boolean checkLocalFeeStrategy() {
		// feeStore maps the current user id to itself, and an empty user id is stored under the
		// key nul. A missing or different entry means another user was last, so the store is
		// cleared, flagged and bound to this user, and false is returned. For example, the store
		// holds u1=u1, u2 signs in, the lookup gives empty, and the store ends with the flag and
		// u2=u2.
		Logger.debug("检查本地计费策略");
		String user = UserInfoManager.getInstance().mIAppUserID;
		if (TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID)) {
			user = "nul";
		}
		Logger.debug("本地计费策略用户key: " + user);
		String temp = feeStore.getValue(user, "");
		Logger.debug("本地计费策略用户value: " + temp);
		if (!user.equals(temp)) {
			Logger.debug("用户已经换了, 清空");
			feeStore.clear();
			feeStore.putValue("local_cache_flag", "local_cache_flag");
			feeStore.putValue(user, user);
			Logger.debug("复位标志位,复位用户");
			return false;
		}
		return true;
	}

	public void queryChargeList(final ChargeCallback callback) {
		// A cached catalog answers at once, with no request sent.
		if (itemCatalog != null) {
			if (callback != null) {
				callback.onComplete();
			}
			return;
		}
		ChargeListRequest req = new ChargeListRequest();
		req.imsi = DesProxy.encrypt(DeviceUtil
				.getSimOperator(activity),  PayManager.getInstance().getSessionKey());
		PayManager.getInstance().sendRequest(activity, req,
				new BaseResultTask(activity, "正在获取充值列表, 请稍侯...") {

					@Override
					public void onResponse(BaseResponse response) {
						super.onResponse(response);
						if (response.getCode() == 0) {
							itemCatalog = (ChargeCatalog) response;
							ArrayList list = itemCatalog.getItems();
							// When several items have type 22, the last one's price wins; the
							// string is parsed as a float and truncated, so 12.9 gives 12.
							for (int i = 0; i < list.size(); i++) {
								if (((ChargeItem) list.get(i)).getType() == 22) {
									chargePrice = (int) Float.parseFloat(((ChargeItem) list.get(i)).price);
								}
							}
							if (callback != null) {
								callback.onComplete();
							}
						} else {
							PaymentStats.reportVirtualPayResult(
									"1002", "0", "", "");
							Toast.makeText(activity, "获取充值列表失败，请重试!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

    /**判断是否需要二次确认*/
	public void showBalanceConfirm(boolean needConfirm) {
		// Too little balance: a dialog is shown whose sure button runs ReturnToPayCallback, and
		// nothing is paid from here.
		if (UserInfoManager.getInstance().balance <= 0 || amount > UserInfoManager.getInstance().balance) {
			ResourceHelper.getInstance(activity);
			String msg = ResourceHelper.getString("pay_no_engouth_tip", ResourceUtil.getConfigString("pay_v_name"));
			TwoButtonDialog dialog = new TwoButtonDialog(activity).setMessage(msg);
			ResourceHelper.getInstance(activity);
			String text = ResourceHelper.getString("pay_go");
			dialog.setSureButton(text, new ReturnToPayCallback(this)).show();
			return;
		}
		final String amountStr = formatBalance(amount);
		// The balance form of 100 units. With the default rate 10 and one decimal it is formatted
		// as 10.0 before normalizeNumber, then the unit is appended.
		final String feeStr = formatBalance(100) + getBalanceUnit();
		ResourceHelper.getInstance(activity);
		String msg = ResourceHelper.getString("pay_yingyongdou_paytip", ResourceUtil.getConfigString("pay_v_name"), amountStr, getBalanceUnit(), feeStr);
		// A rechrRate above 100 switches to the message that also shows the extra amount from
		// getChargeAmount.
		if (chargeItem != null && chargeItem.rechrRate > 100) {
			int temp = getChargeAmount(chargeItem);
			ResourceHelper.getInstance(activity);
			msg = ResourceHelper.getString("pay_yingyongdou_paytip4charge", ResourceUtil.getConfigString("pay_v_name"), amountStr, getBalanceUnit(), formatBalance(temp) + getBalanceUnit(), feeStr);
		}

		// The confirm dialog appears only when the caller asks for it and the pref is true; the
		// default false makes balance pay start directly.
		String isShowConfirmDlg = prefs.getString("is_aipay_show_confirm_dlg", "false");
		if (needConfirm && "true".equalsIgnoreCase(isShowConfirmDlg)) {
			new TwoButtonDialog(activity).setMessage(msg).setSureListener(
                    new DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                            EventReporter.getInstance(activity).addEvent(1402);
                            payWithBalance();
                        }
                    }).
                    setCancelListener(
                            new DialogButtonListener() {
                                @Override
                                public void onConfirm() {
                                    EventReporter.getInstance(activity).addEvent(1403);
                                }
                            }).show();
		} else {
			payWithBalance();
		}
	}

	public String formatBalance(int balance) {
		// Divides by the stored rate (default 10) and formats with the stored number of decimals
		// (default 1): a balance of 125 becomes 12.5 through the format %1.1f, then passes through
		// StringUtil.normalizeNumber. A non-numeric rate pref makes parseDouble throw.
		double rate = Double.parseDouble(prefs.getString("yingyongdou_rate", "10"));
		String decimal = prefs.getString("yingyongdou_decimal", "1");
		String balanceStr = StringUtil.normalizeNumber(String.format("%1." + decimal + "f", balance / rate));

		Logger.debug("balanceStr" + balanceStr);

		return balanceStr;
	}

    public String getBalanceUnit() {
		return prefs.getString("yingyongdou_unit", "币");
	}

	public void initPayView() {
		// Replaces whatever the root layout shows; setting viewState to 0 lets onKeyDown pass Back
		// to the cashier page first.
		rootLayout.removeAllViews();
		viewState = 0;
		payView = new CashierPage(this, rootLayout);
		payView.createView();
	}

    private void payWithBalance() {
		// Captured before the request, so the local balance can be set from it on success and on
		// code 106 alike.
		final int balanceBefore = UserInfoManager.getInstance().balance;

		BalancePayRequest payRequest = new BalancePayRequest();
		// Carries the request id left by an earlier failed or cancelled attempt, or an empty
		// string.
		payRequest.setRequestId(PayResultQuery.lastRequestId);
		payRequest.setTransId(payOrders.getTransId());
		payRequest.setFeeId(feeStrategy.getFeeId());
		payRequest.setAmount(amount);
		payRequest.fillDefaults();
        PayDispatcher dispatcher = new PayDispatcher();
        dispatcher.startPaying(PayController.this,activity, payRequest,new ResultCallback() {
            @Override
            public void onResult(Object result) {
                BalancePayResponse response = (BalancePayResponse) result;

                // Reports the channel as pay account 7, as card pay info when a fee id is set,
                // otherwise as a virtual pay channel.
                if (!TextUtils.isEmpty(feeStrategy.getFeeId())) {
                    PaymentStats.reportCardPayInfo(BalancePayResponse.requestId,
                            7);
                } else {
                    PaymentStats.reportVirtualPayChannel((activity),
                            7);
                }
                if (response.code == 0) {
                    // Local update only: for example, 500 before and an amount of 120 leave 380.
                    // checkLeadRegister then leads to the end of the session.
                    int balance = balanceBefore - amount;
                    UserInfoManager.getInstance().setBalance(balance);
                    checkLeadRegister();
                    EventReporter.getInstance(activity).addEventWithInfo(1404,
                            Integer.toString(0));
                } else if (response.getCode() == 318) {
                    new PayResultQuery(PayController.this).queryPayResult(8, BalancePayResponse.requestId,
                            null);

                } else if (response.getCode() == 106) {
                    Logger.log("PayActivity", "freshAccountInfo()",
                            "start fresh account info");
                    UserInfoManager.getInstance().setBalance(balanceBefore);

                    EventReporter.getInstance(activity).addEventWithInfo(1404,
                            Integer.toString(response.getCode()));
                }

            }
        });

	}

	public void submitOrder(OrderRequest request) {
		// Online, the order is sent and PaymentResultCallback handles the reply. Offline, a
		// non-cancelable dialog sets mPayResult to false and then ends the session as 1001.
		if (DeviceUtil.isNetworkAvailable(activity)) {
			ResourceHelper.getInstance(activity);
			PayManager.getInstance().sendRequest(activity,
					request, new PaymentResultCallback(this, activity, ResourceHelper
							.getString("pay_paying_confirm")));
		} else {
			OneButtonDialog dialog = new OneButtonDialog(activity);
			ResourceHelper.getInstance(activity);
			dialog.setMessage(
					ResourceHelper.getString("pay_network_unconnent")).disableCancel().setSureListener(
					new DialogButtonListener() {

						@Override
						public void onConfirm() {
							MyApplication.getInstance().mPayResult = false;
							finishWithResult(1001);
						}
					}).show();

		}
	}

	public void checkLeadRegister() {
		// Marks the payment done first, so from here on Back reports success through
		// notifyPayResult.
		payFinished = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = sdf.format(new Date());

		Logger.debug("该计费策略 " + feeStrategy.feeType + " 激活状态  "
				+ UserInfoManager.getInstance().ifActive);

		boolean isNeedLeadReg = false;
		// feeTypes comes from loadFeeTypes; with an empty list only a positive balance can trigger
		// the prompt. For example, reg_fee_type 3#5 and feeType 5 match.
		for (String t : (ArrayList<String>) feeTypes) {
			Logger.debug("配置的计费策略 " + t);
			if ((feeStrategy.feeType + "").equals(t)) {
				isNeedLeadReg = true;
				Logger.debug(t + " 属于需引导计费策略");
				break;
			}
		}

		// Only an inactive account sees the prompt; an active one goes straight to
		// notifyPayResult.
		if (!UserInfoManager.getInstance().ifActive
				&& (isNeedLeadReg || UserInfoManager.getInstance().balance > 0)) {
			Logger.debug("需要引导注册");
			// Records today, as yyyy-MM-dd, under lead_reg_time.
			prefs.putString("lead_reg_time", currentTime);
			String ismustreg = prefs.getString("is_must_lead_reg", "true");
			Logger.debug("ismustreg " + ismustreg);
			// Defaults to true, so without the pref the cancel button is hidden and registering is
			// the only choice offered.
			if ("true".equalsIgnoreCase(ismustreg)) {
				mustRegister = true;
			} else {
				mustRegister = false;
			}
			String msg;
			if (UserInfoManager.getInstance().balance > 0) {
				ResourceHelper.getInstance(activity);
				msg = ResourceHelper.getString("lead_reg_1");
			} else {
				ResourceHelper.getInstance(activity);
				msg = ResourceHelper.getString("lead_reg_2",
						feeStrategy.feeTip);
			}
			TwoButtonDialog dialog = new TwoButtonDialog(activity);
			dialog.setMessage(msg);
			dialog.disableCancel();
			dialog.setSureButton(ResourceUtil.getButtonText("lead_reg_sure"),
					new DialogButtonListener() {
						@Override
						public void onConfirm() {
							loginFast();
						}
					});
			if (mustRegister) {
				dialog.cancelButton.setVisibility(View.GONE);
			} else {
				dialog.cancelButton.setVisibility(View.VISIBLE);
				dialog.setCancelButton(ResourceUtil
						.getButtonText("lead_reg_cancel"),
						new DialogButtonListener() {
							@Override
							public void onConfirm() {
								notifyPayResult();
							}
						});
			}
			// Consumes the search key so it cannot act on the prompt; other keys keep their
			// default handling.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});
			dialog.show();
		} else {
			notifyPayResult();
		}
	}

	/** Remembers today as the day of the last payment. */
	public void updateLastPayDate() {
		prefs.put("last_pay_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	public void loginFast() {
		LenovoAccountManger.getInstance().longinFast(activity, true,
				new LoginCallbackHandler(PayController.this));
	}

	/** Pays again (010's pages): prices the order anew, which shows the cashier again. */
	public void repay() {
		remotePricing2(false, true);
	}

	public void showSubmitted() {
		Toast.makeText(activity, "支付请求已提交", Toast.LENGTH_SHORT).show();
		finishWithResult(1001);
	}

	public Map buildPayItemMap() {
		// Keys the non-primary items by payAccount, so a later item with the same account replaces
		// an earlier one. The item with ifPrimary 1 goes to guideItem instead (the last one if
		// there are several), and guideItem keeps its old value when none is primary.
		Map map = new HashMap();
		for (int i = 0; i < payItems.size(); i++) {
			PayAccountOptions item = (PayAccountOptions) payItems
					.get(i);
			if (item.ifPrimary == 1) {
				guideItem = item;
				continue;
			}

			map.put(item.payAccount, item);
		}
		return map;
	}

	public void onPayFailed() {
		// Closes the networking progress dialog, if one is shown, before the toast and the 1002
		// finish.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		finishWithResult(1002);
	}

	public void finishWithResult(int value) {
		// Each value is reported: 1001 and 1002 as themselves, any other value as 1003.
		String text = PsAuthenServiceL.getUserName(activity);
		if (value == 1001) {
			PaymentStats.reportPaymentResult(
					1001,
					text, wareId + "", appId);
		} else if (value == 1002) {
			PaymentStats.reportPaymentResult(
					1002,
					text, wareId + "", appId);
		} else {
			PaymentStats.reportPaymentResult(
					1003,
					text, wareId + "", appId);
		}
		// 重置requestid 为空
		PayResultQuery.lastRequestId = "";

		if (1001 == value) {
			EventReporter.getInstance(activity).addEventWithInfo(
					1104, "99#0");
		}

		// Stored for the transaction report in onDestroy.
		this.resultCode = value;
		String data;
		String sessionkey;
		// Any exception while reading the keys is handled as if the keys were missing.
		try {
			data = tmpKeyStore.getValue("AppRespKey", "");
			sessionkey = tmpKeyStore.getValue("AppModKey", "");
		} catch (Exception ex) {
			data = "";
			sessionkey = "";
		}
		// For example, appId A1, wareId 3 and exOrderNo X9 give A1&3&X9.
		final String signCnt = appId + "&" + wareId + "&" + exOrderNo;

		// Without both keys the callback gets an empty signature; only this path calls setResult
		// before finishing.
		if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sessionkey)) {
			activity.setResult(value);
			activity.finish();
			if (payCallback != null) {
				payCallback.onPayResult(value, "", signCnt);
			}
			return;
		}
		// Signs exOrderNo&value, for example X9&1001, with both stored keys through
		// DesProxy.encryptSign.
		StringBuffer sb = new StringBuffer(exOrderNo).append("&").append(value);
		String encSignValue = sb.toString();
		String encStr = DesProxy.encryptSign(encSignValue, data, sessionkey);
		activity.finish();
		if (payCallback != null) {
			payCallback.onPayResult(value, encStr, signCnt);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event counts; repeats from a held key fall through and return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The exit dialog shows before the cashier exists, or when the cashier page's onBack
			// returns false.
			if (viewState == -1 || (viewState == 0 && !payView.onBack())) {
				TwoButtonDialog dialog = new TwoButtonDialog(activity);
				ResourceHelper.getInstance(activity);
				dialog.setMessage(
						ResourceHelper.getString("pay_is_exit")).disableCancel().setSureListener(
						new DialogButtonListener() {
							@Override
							public void onConfirm() {
								// After a successful payment, confirming exit reports success
								// through notifyPayResult; otherwise the session ends as 1003.
								if (payFinished) {
									notifyPayResult();
									return;
								}
								EventReporter.getInstance(activity).addEventWithInfo(1104, "98#0");
								finishWithResult(1003);
							}
						}).show();
			}
			// Back is always consumed, even when the cashier page handled it.
			return true;
		}
		return false;
	}

	/**
	 * Bundles a page view, its title and its callback into a PageHolder.
	 */
	public static PageHolder createPayItem(View view,String title, PageCallback handler){
	    PageHolder holder = new PageHolder();
	    holder.view=view;
	    holder.title=title;
	    holder.handler=handler;
	    return holder;
	}

	public void onDestroy() {
		PaymentStats.flushPaymentResult();
		itemCatalog = null;
		if (accountHelper != null) {
			accountHelper.endSession();
		}
		Logger.log("PayActivity", "onDestroy()", "");
		int result = this.resultCode;
		TransInfo info = new TransInfo();
		// begTime comes from the trans_flag value; together with chargePoint and appUseSeq it is
		// encoded into transSeq, which also becomes the event transSign.
		info.begTime = DeviceUtil.readString(activity, "trans_flag");
		info.appUseSeq = appUseSeq;
		info.waresId = appId;
		info.chargePoint = wareId;
		info.channelId = channelId;
		info.transSeq = DesProxy.encode(info.chargePoint + info.appUseSeq + info.begTime);
		transSign = info.transSeq;
		// Only 1001 counts as success; 1002, 1003 and an unfinished session with resultCode 0 all
		// count as failure.
		if (result == 1001) {
			info.result = "0";
		} else {
			info.result = "1";
		}
		if (fastPay) {
			info.localAuth = 1;
		} else {
			info.localAuth = 0;
			String transId = null;
			if (payOrders != null) {
				transId = payOrders.getTransId();
			}
			// An order exists only when pricing produced a trans id; then fee type, amount and pay
			// type go into the report.
			if (!TextUtils.isEmpty(transId)) {
				info.transId = transId;
				info.hasOrder = 1;
				info.feeType = feeStrategy.feeType;
				info.money = amount;
				info.payType = payType;
				// After success, remembers the pay type for next time, except account 7, plus the
				// fast pay sub-type for accounts 2, 11 and 8.
				if ("0".equals(info.result)) {
					Logger.debug("save last pay type: " + payType);
					if (7 != payType) {
						prefs.putInt("last_pay_type", payType);
					}
					if (payType == 2) {
						prefs.putString("shenzhou_fast_pay_type", fastPayType);
					} else if (payType == 11) {
						prefs.putString("gaoyang_fast_pay_type", fastPayType);
					} else if (payType == 8) {
						prefs.putString("gamecard_fast_pay_type", fastPayType);
					}
				}
			} else {
				info.hasOrder = 0;
			}
		}
		// The transaction report goes out before the event upload, and the event reporter gets
		// transSign and appId before uploadEvents.
		TransReporter.reportTransInfo(this, info);
		EventReporter.getInstance(activity).setTransSign(transSign);
		EventReporter.getInstance(activity).setAppId(appId);
		EventReporter.getInstance(activity).uploadEvents();
	}

    public void loadFeeTypes() {
        // Rebuilds the list from the reg_fee_type pref split on '#': 3#5 gives 3 and 5, and an
        // empty pref leaves the list empty.
        feeTypes.clear();
        String buffMaxCnt = prefs.getString("reg_fee_type", "");
        if (buffMaxCnt != null && !"".equals(buffMaxCnt)) {
            String[] buffMaxCntArr = buffMaxCnt.split("#");
            for (String aBuffMaxCntArr : buffMaxCntArr) {
                feeTypes.add(aBuffMaxCntArr);
            }
        }
    }

	public Dialog onCreateDialog(int id) {
		// A new PayDialog on every call; only id 1001 gets content, and any other id returns an
		// empty, non-cancelable dialog.
		tipDialog = new PayDialog(activity);
		switch (id) {
		case 1001:
            Activity act = activity;
            // Builds the tip layout in code with ids from ResourceHelper, so the findViewById
            // lookups below can find the title, message, checkbox and button.
            LinearLayout rootView = new LinearLayout(act);

            int width = DensityUtil.dip2px(300, act);

            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setBackgroundDrawable(ShapeDrawables.createBlueOutlineBackground(act));
            LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(containerLP);

            FrameLayout titleContainer = new FrameLayout(act);
            ResourceHelper.getInstance(act);
            titleContainer.setId(ResourceHelper.getId("titlebar"));
            titleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            titleContainer.addView(TitleBarLayout.createTitleBar(act));
            rootView.addView(titleContainer);


            TextView msg = new TextView(act);
            ResourceHelper.getInstance(act);
    		msg.setId(ResourceHelper.getId("tv_msg"));
            msg.setTextColor(Color.parseColor("#ff7800"));
            msg.setTextSize(16);
            int margin = DensityUtil.dip2px(20, act);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(margin, margin, margin, 0);
            rootView.addView(msg, lp1);

            CheckBox checkBox = new CheckBox(act);
            ResourceHelper.getInstance(act);
            checkBox.setId(ResourceHelper.getId("rb_tip"));
            checkBox.setTextColor(Color.parseColor("#000000"));
            checkBox.setTextSize(16);
            ResourceHelper.getInstance(act);
            checkBox.setText(ResourceHelper.getString("pay_no_tip"));
            int marginBetween = DensityUtil.dip2px(10, act);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.setMargins(margin, marginBetween, margin, 0);
            rootView.addView(checkBox, lp2);

            Button sureButton = new Button(act);
            ResourceHelper.getInstance(act);
            sureButton.setId(ResourceHelper.getId("btn_sure"));
            sureButton.setBackgroundDrawable(ButtonStyles.createDefaultButton(act));
            sureButton.setTextColor(Color.parseColor("#cc6600"));
            sureButton.setTextSize(20);
            ResourceHelper.getInstance(act);
            sureButton.setText(ResourceHelper.getString("pay_btn_sure"));

            int padding = DensityUtil.dip2px(7, act);
            int marginSide = DensityUtil.dip2px(15,act);
            int containerWidth = DensityUtil.dip2px(150, act);
            int containerHeight = DensityUtil.dip2px(40, act);
            sureButton.setPadding(padding,padding,padding,padding);
            sureButton.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(containerWidth, containerHeight);
            lp3.setMargins(marginSide, marginSide, marginSide, marginSide);
            lp3.gravity = Gravity.CENTER;
            rootView.addView(sureButton, lp3);

			View dialogView =rootView ;
			((TextView)dialogView.findViewById(ResourceUtil.getId("titlebar")).findViewById(ResourceUtil.getId("t_title"))).setText("提示");
			ResourceHelper.getInstance(activity);
			TextView tipText = (TextView) dialogView.findViewById(ResourceHelper
					.getId("tv_msg"));
            String j_tip = "";
			String time = this.startTime;
			String datePart;
			// A 14-character startTime is split 4-2-2 for the date and 2:2:2 for the time, so
			// 12345678901234 gives 1234-56-78  90:12:34. Any other value is used unchanged for
			// both halves.
			if (time != null && !"".equals(time) && time.length() == 14) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(time.substring(0, 4)).append("-").append(time.substring(4, 6)).append("-").append(time.substring(6, 8));
				datePart = buffer.toString();
			} else {
				datePart = time;
			}
			String timePart;
			if (time != null && !"".equals(time) && time.length() == 14) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(time.substring(8, 10)).append(":")
						.append(time.substring(10, 12)).append(":")
						.append(time.substring(12, 14));
				timePart = buffer.toString();
			} else {
				timePart = time;
			}
			String endTime = datePart + "  " + timePart;
			// Cases 3 and 101 append endTime, and cases 6 and 100 append remainCount; any other
			// type leaves the tip empty.
			switch (userCardType) {
			case 3:
				j_tip = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到"+ endTime;
				break;
			case 4:
				j_tip = "您已经订购了包帐期业务，本次消费无需再支付。";
				break;
			case 5:
				j_tip = "您已经买断该业务，本次消费无需再支付！";
				break;
			case 6:
				j_tip = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用" + remainCount + "次。";
				break;
			case 8:
				j_tip = "您已经订购了包时长业务，本次消费无需再支付！";
				break;
			case 100:
				j_tip = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用" + remainCount + "次。";
				break;
			case 101:
				j_tip = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到"+ endTime;
				break;
			default:
				break;
			}
			// An empty tip ends the session as 1001 at once; the dialog is still built and
			// returned.
			if ("".equals(j_tip)) {
				finishWithResult(1001);
			}
			tipText.setText(j_tip);
			tipDialog.setDialogContent(dialogView);

			ResourceHelper.getInstance(activity);
			final View btn_sure = dialogView.findViewById(ResourceHelper
					.getId("btn_sure"));
			ResourceHelper.getInstance(activity);
			final CheckBox cbTip = (CheckBox) dialogView.findViewById(ResourceHelper
					.getId("rb_tip"));
            btn_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checkbox state is saved under tip before the session ends as 1001.
                    if (cbTip.isChecked()) {
                        prefs.putBoolean("tip", true);
                    } else {
                        prefs.putBoolean("tip", false);
                    }
                    finishWithResult(1001);
                }
            });
			break;
		default:
			break;
		}
		if (tipDialog != null) {
            tipDialog.setCancelable(false);
        }
		return tipDialog;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		Logger.log("PayActivity", "onActivityResult()", "");
		switch (requestCode) {
		// Request 599 reads the UPOMP result. Success starts ChargePoller with 20 and
		// chargeOrderNo, and successCallback runs when that completes; cancel does nothing;
		// failure shows a toast.
		case 599: {
			int result = queryUnionPayResult();
			Logger.log("PayActivity", "onActivityResult()",
					"HanXin CallBack Result = " + result
							+ "(0:SUCCESS 99:User cancel  other:fail)");
			if (result == 0) {
				Logger.log("PayActivity", "onActivityResult()",
						"charge success");
				new ChargePoller(this).startQuery(20, chargeOrderNo, null, new ChargeCallback() {
					@Override
					public void onComplete() {
						if (successCallback != null) {
							successCallback.onComplete();
						}
					}
				});
				return;
			}
			if (result == 99) {
				Logger.log("PayActivity", "onActivityResult()",
						"user cancel charge");
				return;
			}
			Logger.log("PayActivity", "onActivityResult()",
					"charge fail");
			ResourceHelper.getInstance(activity);
			Toast.makeText(activity, ResourceHelper.getString("pay_card_charge_fail"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Request 699: success ends the session through notifyPayResult. Cancel or failure keeps
		// chargeOrderNo as lastRequestId, which payWithBalance sends with its next request.
		case 699: {
			int result = queryUnionPayResult();
			if (result == 0) {
				Logger.log("PayActivity", "onActivityResult()",
						"pay success");
				notifyPayResult();
				return;
			}
			if (result == 99) {
				PayResultQuery.lastRequestId = chargeOrderNo;
				Logger.log("PayActivity", "onActivityResult()",
						"user cancel pay");
				Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
				return;
			}
			PayResultQuery.lastRequestId = chargeOrderNo;
			Logger.log("PayActivity", "onActivityResult()", "pay fail");
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Request 1001 compares responseCode with successCode (0) and cancelCode (99), keeping
		// payOrderNo for anything but success.
		case 1001:
			if (responseCode == successCode) {
				Logger.debug("一键支付成功！");
				notifyPayResult();
				return;
			}
			if (responseCode == cancelCode) {
				Logger.debug("一键支付订单取消");
				PayResultQuery.lastRequestId = payOrderNo;
				return;
			}
			Logger.debug("一键支付失败！");
			Toast.makeText(activity, "绑定卡号信息失败", Toast.LENGTH_SHORT).show();
			PayResultQuery.lastRequestId = payOrderNo;
			return;
		case 1002:
			// Request 1002: on success, adds rechargeAmount to the local balance and redraws it;
			// other codes return with no action.
			if (responseCode == successCode) {
				UserInfoManager.getInstance().balance += rechargeAmount;
				payView.refreshBalance();
				String cardInfoExtra;
				if (data != null && (cardInfoExtra = data.getStringExtra("BindCardInfo")) != null) {
					String first = "";
					String second = "";
					String third = "";
					String fourth = "";
					// BindCardInfo is split on '&', and fields 1 to 4 must each hold name=value;
					// the value after '=' is taken from each, and field 0 is ignored.
					String[] parts = cardInfoExtra.split("&");
					if (parts != null && parts.length > 0) {
						if (parts[1] != null) {
							first = parts[1].split("=")[1];
						}
						if (parts[2] != null) {
							second = parts[2].split("=")[1];
						}
						if (parts[3] != null) {
							third = parts[3].split("=")[1];
						}
						if (parts[4] != null) {
							fourth = parts[4].split("=")[1];
						}
					}
					// The order is first, third, fourth, second with a trailing ,&; for example,
					// values a, b, c and d give a,c,d,b,&.
					String cardInfo = first + "," + third + "," + fourth + "," + second + ",&";
					if (!TextUtils.isEmpty(cardInfo)) {
						// The encrypted card string goes to the first pay account 15 in the order,
						// and to the first type 15 item of the charge list when one is cached.
						ArrayList list = payOrders.getPayAccounts();
						for (Object obj : list) {
							PayAccountOptions item = (PayAccountOptions) obj;
							if (item.getPayAccount() == 15) {
								item.payAccountInfo = DesProxy.encrypt(cardInfo,
										PayManager.getInstance().getSessionKey());
								break;
							}
						}
						payOrders.setPayAccounts(list);
						if (itemCatalog != null) {
							ArrayList items = itemCatalog.getItems();
							for (Object obj : items) {
								ChargeItem item = (ChargeItem) obj;
								if (item.getType() == 15) {
									item.info = DesProxy.encrypt(cardInfo,
											PayManager.getInstance().getSessionKey());
									break;
								}
							}
							itemCatalog.setChargeItems(items);
						}
					}
				}
				if (rechargeCallback != null) {
					rechargeCallback.onComplete();
				}
				Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
			}
			return;
		default:
			break;
		}
	}

	/**
	 * 解析银联插件返回结果中的 respCode: 0 成功, 99 取消, -1 失败
	 */
	private int queryUnionPayResult() {
		Logger.log("PayActivity", "HanXinCallBack()",
				"start dealwith HanXin CallBack");
		// Takes the text between <respCode> and </respCode> in UPOMP.getPayResult(); an empty
		// result gives a null code, which maps to -1.
		PayResultParser parser = new PayResultParser();
		String payResult = UPOMP.getPayResult();
		String endTag = "</respCode>";
		String startTag = "<respCode>";
		parser.setRespCode(!StringUtil.isEmpty(payResult)
				&& !StringUtil.isEmpty(startTag)
				&& !StringUtil.isEmpty(endTag)
				? payResult.substring(payResult.indexOf(startTag) + startTag.length(), payResult.indexOf(endTag)) : null);
		EventReporter.getInstance(activity).addEventWithInfo(1801, parser.getRespCode());
		// 0000 maps to 0 and 0001 to 99; any other code, or none, maps to -1.
		if (parser.getRespCode() != null && parser.getRespCode().equals("0000")) {
			return 0;
		}
		if (parser.getRespCode() != null && parser.getRespCode().equals("0001")) {
			return 99;
		}
		return -1;
	}

	public void checkRechargeRate(final ChargeCallback callback,
			PayAccountOptions target) {
		// With a null callback nothing happens; otherwise the callback runs directly or after the
		// user confirms a dialog.
		if (callback != null) {
			if (target.rechrRate > 100) {
				String amountStr = StringUtil.formatAmount(amount, "元");
				// For example, amount 1000 and PayAmountHolder.payAmount 800 give 200 as chargeStr
				// and 800 as payStr.
				String chargeStr = StringUtil.formatAmount(amount - PayAmountHolder.payAmount, "元");
				String payStr = StringUtil.formatAmount(PayAmountHolder.payAmount, "元");

				String msg;
				// Accounts 5 and 4 fill the third message argument with 运营商; other accounts leave
				// it empty.
				if (target.payAccount != 5 && target.payAccount != 4) {
					ResourceHelper.getInstance(activity);
					msg = ResourceHelper.getString("pay_charge_rate_msg", amountStr, chargeStr, "", payStr);
				} else {
					ResourceHelper.getInstance(activity);
					msg = ResourceHelper.getString("pay_charge_rate_msg", amountStr, chargeStr, "运营商", payStr);
				}
				new TwoButtonDialog(activity).setMessage(msg).setSureListener(
                        new DialogButtonListener() {
                            @Override
                            public void onConfirm() {
                                callback.onComplete();
                            }
                        }).show();
			}else if (target.rechrRate < 100 && target.payAccount == 15) {
				String amountStr = StringUtil.formatAmount(amount, "元");
				String msg = "您将支付" + amountStr + ",请确认.";
				new TwoButtonDialog(activity).setMessage(msg).setSureListener(
						new DialogButtonListener() {
							@Override
							public void onConfirm() {
								callback.onComplete();
							}
						}).show();
			}else {
				callback.onComplete();
			}
		}
	}

	public String formatChargeText(PayAccountOptions items) {
		int amount = getChargeAmount(items);
		return StringUtil.formatAmount(amount, "元");
	}

	public int getChargeAmount(PayAccountOptions items) {
		// The extra amount above the price for a discount over 100: calcFee of the excess, at
		// least 1. Discount 100 gives 0. With price 600 and quantity 1, discount 120 gives 120;
		// 101 with price 50 gives 0, raised to 1. A discount below 100 yields a negative value,
		// also raised to 1.
		if (items.getDiscount() == 100) {
			return 0;
		}
		int feeAmount = calcFee(items.getDiscount() - 100);
		if (feeAmount <= 0) {
			feeAmount = 1;
		}
		return feeAmount;
	}

	public String formatChargeCost(PayAccountOptions currItem) {
		int targetAmount = getChargeAmount(currItem);
		return formatBalance(targetAmount) + getBalanceUnit();
	}

	public int getFeeAmount(PayAccountOptions currItem) {

		// Over 100, the fee is the full-price part plus the excess, each at least 1: price 600,
		// quantity 1 and discount 120 give 600 + 120 = 720.
		if (currItem.getDiscount() > 100) {
			int index1 = calcFee(100);
			int index2 = calcFee(currItem.getDiscount() - 100);
			if (index1 <= 0) {
				index1 = 1;
			}
			if (index2 <= 0) {
				index2 = 1;
			}
			return index1 + index2;
		}

		// Otherwise the discounted fee, at least 1: with price 600 and quantity 1, discount 80
		// gives 480 and discount 0 gives 1.
		int feeAmount = calcFee(currItem.getDiscount());
		if (feeAmount <= 0) {
			feeAmount = 1;
		}
		return feeAmount;
	}

	private int calcFee(int payment) {
		int feeAmount = 0;
		// feeStrategy must be non-null. Fee type 0 uses the order price and any other type the
		// strategy price, multiplied by quantity and the percentage before the int division by
		// 100, so 99 × 1 × 30 gives 2970 / 100 = 29.
		if (0 == feeStrategy.getFeeType()) {
			feeAmount = price * quantity * payment / 100;
		} else {
			feeAmount = feeStrategy.getPrice() * quantity * payment / 100;
		}
		return feeAmount;
	}

	public void onAlipayResult(String requestId, String errorMsg) {
		// syncFlag selects the charge flow. A failure, meaning both request id and error are
		// present, is only logged; otherwise PayResultQuery.counter is added to the local balance
		// and the cashier redraws it if shown.
		if (PayResultQuery.syncFlag) {
			if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(errorMsg)) {
				Logger.log("UserChargeHelper", "loadAliChargeView()", "alipay charge fail");
				return;
			}
			Logger.log("UserChargeHelper", "loadAliChargeView()", "alipay charge finish and start query chargeResult");
			UserInfoManager.getInstance().balance = UserInfoManager.getInstance().balance + PayResultQuery.counter;
            if(payView!=null)
			payView.refreshBalance();

		} else {
			// In the payment flow, a failure keeps the request id for the next request; success
			// prompts registration when the balance is positive, else ends the session as 1001.
			if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(errorMsg)) {
				Logger.debug("alipay pay fail");
				PayResultQuery.lastRequestId = requestId;

			} else {
				Logger.debug("alipay pay success");
				if (UserInfoManager.getInstance().balance > 0) {
					checkLeadRegister();
				}else {
					notifyPayResult();
				}
			}
		}
	}

	/**
	 * Runs on the looper given in start; message 1 shows the cashier through initPayView, and
	 * other messages are ignored.
	 */
	final class PayHandler extends Handler {
	    public PayHandler(Looper looper) {
	        super(looper);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 1:
	        	initPayView();
	            break;
	        default:
	            break;
	        }
	    }
	}
}
