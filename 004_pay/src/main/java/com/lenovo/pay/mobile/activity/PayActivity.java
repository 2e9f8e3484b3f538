/*
 * Runs a checkout screen inside an Activity that the caller supplies. startpay stores the
 * activity, the callback and any init data, then onCreate parses the parameter map and checks
 * network and login state. It then shows the main tab, either directly or after an asynchronous
 * init login. pay() prices the selected channel against the fee item and compares that with the
 * user's balances, then either sends a pay request through Pay or offers a top-up through the
 * Charge helper. Success, failure and user cancel all end in finished(), which closes the activity
 * and reports a result code with order strings to the result callback.
 */
package com.lenovo.pay.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.api.IPayResultCallback;
import com.lenovo.pay.mobile.listener.MyClickListener;
import com.lenovo.pay.mobile.ui.MyConfirmDialog;
import com.lenovo.pay.mobile.dialog.SimpleProgressDialog;
import com.lenovo.pay.mobile.utils.Constants;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.mobile.utils.ResourceProxy;
import com.lenovo.pay.mobile.utils.StringUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.StartTask;
import com.lenovo.pay.service.message.parameter.Channel;
import com.lenovo.pay.service.message.parameter.FeeItem;
import com.lenovo.pay.service.message.parameter.UserInfo;
import com.lenovo.pay.service.message.request.PayRequest;
import com.lenovo.pay.service.message.response.InitResponse;
import com.lenovo.pay.service.message.response.PayResponse;
import com.lenovo.pay.service.pay.Charge;
import com.lenovo.pay.service.pay.Pay;
import com.lenovo.pay.statistics.AnalyticsTrackerEx;

import java.util.ArrayList;
import java.util.Map;

public class PayActivity {

	/**
	 * Result codes handed to the callback through finished(): paySucc reports STATE_PAY and
	 * payFail reports STATE_CHARGE_PAY.
	 */
	public static final int STATE_CHARGE = 1000;
	public static final int STATE_PAY = 1001;
	public static final int STATE_CHARGE_PAY = 1002;

	/**
	 * Request code that onActivityResult must match before it routes a returned charge result to
	 * the charger.
	 */
	public static final int CHARGE_REQUESTCODE = 3;

	private StartTask mStartTask;

	public Activity mActivity;

	/**
	 * Stays empty until onCreate reads "cpprivatekey", which is also pushed into ServiceManager;
	 * getAppKey returns this value.
	 */
	private String privateKey = "";
	private String AppId; // 应用ID
	private int ChargePoint = 0; // 商品计费点
	private String GoodsName; // 游戏道具名称
	private int Quantity; // 商品数量
	private String exOrderNo; // 游戏订单号码
	private String childChannel; // 渠道号
	private int price; // 商品价格

	private String notifyUrl; // CP订单通知地址
	private String cpPrivateInfo; // CP私有信息
	private int chargeAmount;

	/**
	 * Set by pay() from getFinalPricePay, then used as the request fee, in statistics and in the
	 * success toast.
	 */
	public int mFinalPrice;
	public PreferencesHelper mHelper;
	public FeeItem mFeeinfoSchema;
	public Channel mCurPaytypeSchema;

	public boolean isUseCashBalance() {
		return isUseCashBalance;
	}

	public void setUseCashBalance(boolean isUseCashBalance) {
		this.isUseCashBalance = isUseCashBalance;
	}

	/**
	 * Defaults to true, so unless changed pay() checks the price against balance plus cashBalance,
	 * and payAction marks the request to use cash.
	 */
	private boolean isUseCashBalance = true;

	public String getAppKey() {
		return privateKey;
	}

	public String getCpOrderId() {
		return exOrderNo;
	}

	public String getAppId() {
		return AppId;
	}

	public String getChildChannel() {
		return childChannel;
	}

	public int getQuantity() {
		return Quantity;
	}

	public int getChargePoint() {
		return ChargePoint;
	}

	public int getPrice() {
		return price;
	}

	private String signValue;
	private IPayResultCallback mIPayResultCallback;
	private InitResponse initResponse;

	public InitResponse getInitResponse() {
		return initResponse;
	}

	/**
	 * initResponse must already be set by startpay, refreshUI or the init login callback before
	 * this is called.
	 */
	public ArrayList<Channel> getPayTypeList() {
		return initResponse.getPayChannelList();
	}

	/**
	 * Reacts only to what == 1, which opens the cashier tab; other codes are ignored.
	 */
	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showMainDialog();
				break;

			}
		}
	};

	/**
	 * Built with a reference to this object during field initialisation; charge() and
	 * onActivityResult both delegate to it.
	 */
	private Charge charger = new Charge(this);

	/**
	 * A null initResponse keeps the previously stored one; mActivity and the callback are assigned
	 * before onCreate, which depends on both.
	 */
	public void startpay(Activity activity, InitResponse initResponse,
			Map<String, String> parmaMap, Handler handler,
			IPayResultCallback callback) {
		if (initResponse != null) {
			this.initResponse = initResponse;
		}
		mActivity = activity;
		mIPayResultCallback = callback;
		onCreate(parmaMap);
	}

	/**
	 * aMainTab exists only after showMainDialog has run, so this must not be called before the tab
	 * is shown.
	 */
	public void refreshUI(InitResponse response) {
		if (response != null) {
			this.initResponse = response;
		}
		aMainTab.refresh();
	}

	public void refreshUI() {
		if (initResponse != null) {
			aMainTab.refresh();
		}
	}

	public void refreshBalance(final ICallBack<Integer> callBack) {
		aMainTab.refreshBalance(callBack);
	}

	/**
	 * 支付成功
	 */
	public void paySucc() {
		// The resource string is used as a format pattern, filled with the final price converted
		// by convertToVCoin.
		String tipString = String
				.format(mActivity
						.getResources()
						.getString(
								ResourceProxy
										.getString(
												mActivity,
												"com_lenovo_pay_vcoin_pay_finish_tip")),
						convertToVCoin(mFinalPrice));
		Toast.makeText(mActivity, tipString, Toast.LENGTH_SHORT).show();
		finished(STATE_PAY);
	}

	/**
	 * 支付失败
	 */
	public void payFail() {
		finished(STATE_CHARGE_PAY);
	}

	private void onCreate(Map<String, String> parmaMap) {

		// Keeps the soft keyboard hidden while the cashier is open.
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mHelper = new PreferencesHelper(mActivity);
		LogUtil.e("PayActivity", "onCreate()", "");
		// A null map fails at once: payFail calls finished(STATE_CHARGE_PAY), which closes the
		// activity and notifies the callback.
		if (parmaMap == null) {// 数据为空，支付失败
			payFail();
			LogUtil.e("PayActivity", "onCreate()", "intent is null");
		} else {

			privateKey = parmaMap.get("cpprivatekey");
			ServiceManager.getInstance().setPRIVATE_KEY(privateKey);

			AppId = parmaMap.get("appid");
			// Integer.parseInt throws NumberFormatException on a missing or non-numeric waresid,
			// quantity or price, and nothing here catches it.
			ChargePoint = Integer.parseInt(parmaMap.get("waresid"));
			GoodsName = parmaMap.get("wasename");
			Quantity = Integer.parseInt(parmaMap.get("quantity"));
			exOrderNo = parmaMap.get("exorderno");
			// The channel comes from the device via ToolUtils, not from the parameter map.
			childChannel = ToolUtils.getChannelString(mActivity);
			LogUtil.e("channel", childChannel);
			price = Integer.parseInt(parmaMap.get("price"));
			signValue = parmaMap.get("signvalue");
			cpPrivateInfo = parmaMap.get("cpprivateinfo");
			notifyUrl = parmaMap.get("notifyurl");

			// An empty value or the literal text "null" becomes "", so the pay request always
			// carries a string for these fields.
			if (TextUtils.isEmpty(notifyUrl)
					|| notifyUrl.equalsIgnoreCase("null")) {
				notifyUrl = "";
			}
			if (TextUtils.isEmpty(cpPrivateInfo)
					|| cpPrivateInfo.equalsIgnoreCase("null")) {
				cpPrivateInfo = "";
			}

			LogUtil.e2cp("PayActivity", "onCreate()", "waresId:" + AppId);
			LogUtil.e2cp("PayActivity", "onCreate()", "chargepoint:"
					+ ChargePoint);
			LogUtil.e2cp("PayActivity", "onCreate()", "quantity:" + Quantity);
			LogUtil.e2cp("PayActivity", "onCreate()", "exorderno:" + exOrderNo);
			LogUtil.e2cp("PayActivity", "onCreate()", "price:" + price);
			LogUtil.e2cp("PayActivity", "onCreate()", "cpPrivateInfo:"
					+ cpPrivateInfo);
			LogUtil.e2cp("PayActivity", "onCreate()", "notifyUrl:" + notifyUrl);
			AnalyticsTrackerEx.setPayInfo(LenovoIDApi.getUserName(mActivity), AppId,
					ChargePoint, price, Quantity);

			// 网络判断
			if (!ToolUtils.isNetworkAvailable(mActivity)) {
				// When offline the user sees a toast, and the method returns before the login
				// check.
				Toast.makeText(
						mActivity,
						ResourceProxy.getString(mActivity,
								"com_lenovo_pay_error_network_failed_text"),
						Toast.LENGTH_SHORT).show();
				payFail();
				return;
			}

			// A user who is not online fails with no message shown.
			if (LenovoIDApi.getStatus(mActivity) != LOGIN_STATUS.ONLINE) {
				payFail();
			} else {
				// The root view is created before either branch because MainTab is built on
				// rootView.
				createMainBg();
				// The init response is cached statically in StartTask; only when it is absent does
				// a progress dialog appear while initLogin runs.
				if (StartTask.getInitResponse() == null) {
					SimpleProgressDialog
							.show(
									mActivity,
									ResourceProxy
											.getString(
													mActivity,
													"com_lenovo_pay_loading_cashier_text"));
					// 支付初始化
					mStartTask = new StartTask(mActivity);
					mStartTask.initLogin(mActivity, AppId,new IAccountCallback() {

						@Override
						public void onCallBackForApp(int errCode, String username, String st) {
							// errCode 0 dismisses the progress dialog, copies the freshly cached
							// init response and opens the tab; any other code fails the payment.
							if(errCode==0){
								SimpleProgressDialog.dismiss();
								initResponse = StartTask.getInitResponse();
								showMainDialog();
							}else{
								payFail();
							}
						}
					});
					
					
				} else {
					showMainDialog();
				}
			}

		}
	}

	/**
	 * Exceptions are swallowed so that a failure to start order reporting never blocks the
	 * cashier.
	 */
	private void sendCpOderId() {

		try {
			SendCpOrderIdRetry sendCpOrderIdRetry = new SendCpOrderIdRetry(
					this);
			sendCpOrderIdRetry.sendCpOderId(exOrderNo, AppId);
		} catch (Exception e) {
		}
	}

	/**
	 * Makes the window transparent and installs an empty full-size RelativeLayout as the content
	 * view for MainTab to fill.
	 */
	private void createMainBg() {
		mActivity.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		rootView = new RelativeLayout(mActivity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(params);
		mActivity.setContentView(rootView);
	}

	public String convertToVCoin(int value) {

		// Divides by a stored rate (default "10") and formats with a stored number of decimals
		// (default "1"); for example, 125 becomes "%1.1f" of 12.5, giving "12.5", before
		// StringUtil post-processing.
		double rate = Double.parseDouble(mHelper.getString("yingyongdou_rate",
				"10"));
		String decimal = mHelper.getString("yingyongdou_decimal", "1");
		String balanceStr = String.format("%1." + decimal + "f", value / rate);
		balanceStr = StringUtil.getStringIgnoreZero(balanceStr);
		return balanceStr;
	}

	public String getMoneyUnit() {
		// Uses a stored unit string, falling back to the bundled price-unit resource.
		String unit = mHelper.getString("yingyongdou_unit", mActivity
				.getResources().getString(
						ResourceProxy.getString(mActivity,
								"com_lenovo_pay_price_unit_text")));
		return unit;
	}

	/**
	 * Each call builds a new MainTab on rootView, shows it, and only then starts reporting the
	 * order id to the server.
	 */
	private void showMainDialog() {
		AnalyticsTrackerEx.dataStatistics("show_cashier_view", null);
		aMainTab = new MainTab(this, rootView);
		aMainTab.show();
		sendCpOderId();
	}
	
	private void payAction(boolean afterCharging) {
		PayRequest payRequest = new PayRequest();
		payRequest.setAppID(AppId);
		// The auth name is the session token held in the UserInfo singleton.
		payRequest.setAuthName(UserInfo.getInstance(). mSt);
		payRequest.setTerminalID(ToolUtils.getTerminalId(mActivity));
		payRequest.setOSType("2");
		// The cash flag is set only when cash balance use is on; otherwise the field is left
		// unset.
		if(isUseCashBalance()){
			payRequest.setIsUseCash("true");
		}
		// IMSI and IMEI are attached only when non-empty.
		if (!TextUtils.isEmpty(ToolUtils.getImsi(mActivity))) {
			payRequest.setIMSI(ToolUtils.getImsi(mActivity));
		}
		if (!TextUtils.isEmpty(ToolUtils.getImei(mActivity))) {
			payRequest.setIMEI(ToolUtils.getImei(mActivity));
		}
		payRequest.setMacID(ToolUtils.getMacAddress(mActivity));
		payRequest.setFee(mFinalPrice);
		payRequest.setFeeID(ChargePoint);
		payRequest.setQuantity(Quantity);
		payRequest.setGoodsName(getGoodsName());
		// A non-empty child channel is appended after "@@"; for example, order "A1" and channel
		// "c9" become "A1@@c9".
		if(!TextUtils.isEmpty(getChildChannel())){
			payRequest.setCpOrderID(exOrderNo + "@@" + getChildChannel());
		}else{
			payRequest.setCpOrderID(exOrderNo);
		}
	

		payRequest.setCpPrivate(cpPrivateInfo);
		payRequest.setNotifyUrl(notifyUrl);
		// 统计
		AnalyticsTrackerEx.dataStatistics_pay("cashier_vpay", null, null,
				mFinalPrice, null, null);
		
		
		
		// An error code of 0 records success and calls paySucc; any other code only records
		// failure, leaving the cashier open for another try.
		new Pay().pay(this,mActivity, payRequest, afterCharging, new ICallBack<PayResponse>() {
			
			@Override
			public void onCallBack(PayResponse response) {
				if (response.getErrorCode() == 0) {
					AnalyticsTrackerEx.dataStatistics_pay("cashier_vpay", "1", null, mFinalPrice, "", "");
					paySucc();
				} else {
					AnalyticsTrackerEx.dataStatistics_pay("cashier_vpay", "0", null, mFinalPrice, "", "");
				}
			}
		});	
	}

	

	private void finished(int retCode) {
		// For example, exOrderNo "A1" with retCode 1001 gives "A1&1001"; resultInfo joins the app
		// id, charge point and order number with "&".
		String resultInfo = AppId + "&" + ChargePoint + "&" + exOrderNo;
		String exOrderNoAndCode = exOrderNo + "&" + retCode;
		// The activity is finished and its exit animation set before the optional callback is
		// invoked.
		mActivity.finish();
		mActivity
				.overridePendingTransition(
						ResourceProxy.getAnim(mActivity,
								"com_lenovo_pay_anim_enter"),
						ResourceProxy.getAnim(mActivity,
								"com_lenovo_pay_anim_exit"));
		if (mIPayResultCallback != null) {
			mIPayResultCallback.onPayResult(retCode, exOrderNoAndCode, resultInfo);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the exit dialog and is consumed; auto-repeat events
		// from a held key return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitUi();
			return true;
		}
		return false;
	}

	private RelativeLayout rootView;
	private MainTab aMainTab;

	private void exitUi() {
		AnalyticsTrackerEx.dataStatistics("cashier_click_back", null);
		MyConfirmDialog myDialog = new MyConfirmDialog(mActivity);
		String message = mActivity
				.getResources()
				.getString(
						ResourceProxy.getString(mActivity,
								"com_lenovo_pay_exit_pay_tip_text"));
		// The dialog cannot be cancelled, so the user must choose: confirm ends with PAY_CANCEL,
		// and cancel only logs and stays.
		myDialog.setMessage(message).setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setOnSureEvent(new MyClickListener() {

					@Override
					public void onDlgClick(View v) {
						AnalyticsTrackerEx.dataStatistics(
								"cashier_click_confirm_exit", null);
						finished(Constants.PAY_CANCEL);
					}
				}).setOnCancelEvent(new MyClickListener() {

					@Override
					public void onDlgClick(View v) {
						AnalyticsTrackerEx.dataStatistics(
								"cashier_click_cancel_exit", null);
					}
				}).show();
	}

	/**
	 * 充值折扣计算
	 */
	private int getPayChargeRateInt(Channel paytypeSchema) {
		// 充值折扣
	
		int payRate = 0;
		if (paytypeSchema.getDiscount() == 100) {
			return 0;
		} else {
			payRate = getPrice(paytypeSchema.getDiscount() - 100);
		}

		return payRate;

	}

	/**
	 * 取最终支付价格
	 */
	public int getFinalPricePay(Channel paytypeSchema) {
		// 总金额
		int payFinalPricePay = 0;
		if (paytypeSchema != null) {
			// 充值折扣
			if (paytypeSchema.getDiscount() > 100) {
				int payChargeRate = getPrice(paytypeSchema.getDiscount() - 100);
				payFinalPricePay = getPrice(100);
				payFinalPricePay += payChargeRate;
			} else {
				payFinalPricePay = getPrice(paytypeSchema.getDiscount());
			}
		}
		return payFinalPricePay;
	}

	/**
	 * 按折扣计算价格
	 */
	private int getPrice(int disCount) {
		int payFinalPricePay = 0;
		// FeeItem type 1 uses the price passed in by the CP; any other type uses the fee record's
		// price. mFeeinfoSchema must be non-null.
		if (1 == mFeeinfoSchema.getFeeType()) {
			payFinalPricePay = price * Quantity * disCount / 100;
		} else {
			payFinalPricePay = mFeeinfoSchema.getPrice() * Quantity * disCount
					/ 100;
		}
		return payFinalPricePay;
	}

	/**
	 * Falls back to the fee item's name only when the name passed in is empty; the result can
	 * still be null or empty.
	 */
	public String getGoodsName() {
		String name = GoodsName;
		if (TextUtils.isEmpty(GoodsName)) {
			if (mFeeinfoSchema != null) {
				name = mFeeinfoSchema.getFeeName();
			}
		}
		return name;
	}

	public void onDestroy() {

	}

	/**
	 * showConfirm is inverted into payAction's afterCharging flag. Without cash balance use, the
	 * balance must be positive and cover the price, so a zero price with a zero balance still
	 * counts as insufficient.
	 */
	public void pay(final boolean showConfirm) {
		mFinalPrice = getFinalPricePay(mCurPaytypeSchema);
		if(isUseCashBalance){
			if(mFinalPrice>UserInfo.getInstance().balance+UserInfo.getInstance().cashBalance){
				String errorMsg = mActivity
						.getResources()
						.getString(
								ResourceProxy
										.getString(
												mActivity,
												"com_lenovo_pay_no_sufficient_funds"));
				// Insufficient funds shows a dialog that cannot be cancelled, whose confirm button
				// starts a top-up through the charger.
				new MyConfirmDialog(mActivity).setCanceledOnTouchOutside(false)
						.setCancelable(false).setMessage(errorMsg).setOnSureEvent(mActivity
								.getResources()
								.getString(
										ResourceProxy
												.getString(
														mActivity,
														"com_lenovo_pay_gp_text")),new MyClickListener() {

									@Override
									public void onDlgClick(View v) {
										charger.charge();
									}
								}).show();
			}else{
				if (showConfirm) {
					payAction(false);
				} else {
					payAction(true);
				}
			}
		}else {
			if (UserInfo.getInstance().balance > 0
					&& mFinalPrice <= UserInfo.getInstance().balance) {
				if (showConfirm) {
					payAction(false);
				} else {
					payAction(true);
				}
			} else {

				String errorMsg = mActivity
						.getResources()
						.getString(
								ResourceProxy
										.getString(
												mActivity,
												"com_lenovo_pay_no_sufficient_funds"));
				new MyConfirmDialog(mActivity).setCanceledOnTouchOutside(false)
						.setCancelable(false).setMessage(errorMsg).setOnSureEvent(mActivity
								.getResources()
								.getString(
										ResourceProxy
												.getString(
														mActivity,
														"com_lenovo_pay_gp_text")),new MyClickListener() {

									@Override
									public void onDlgClick(View v) {
										charger.charge();
									}
								}).show();
			}
		}
	}

	public void charge() {
		charger.charge();
	}

	/**
	 * Only RESULT_OK with request code 3 and non-null data is forwarded; the "charge_result"
	 * string, possibly null, goes to the charger, and all other results are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == android.app.Activity.RESULT_OK
				&& CHARGE_REQUESTCODE == requestCode && data != null) {
			String ret = data.getStringExtra("charge_result");
			charger.onChargeResult(ret);
		}
	}

}
