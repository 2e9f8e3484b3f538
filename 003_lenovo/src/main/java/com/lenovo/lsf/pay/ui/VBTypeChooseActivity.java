/*
 * Shows the payment channels a caller may pay with, then starts the chosen channel's flow and
 * reports the outcome. onCreate reads the launch extras and charge parameters into
 * UserInfoManager, PayManager and local fields. onResume checks login and network, runs
 * StartTask.initLogin when init data is not ready, and then showUI filters the init response's
 * channels into the list. Tapping a row goes through onChargeChoosed and startAmountChoose, either
 * to a child activity or straight to a PayHelper charge prepared by buildUpPayHelper. Returns
 * arrive through onActivityResult, onResult or a broadcast, are confirmed with
 * QueryChargingResult, and end in sendResult for SDK callers or in ChargeResultActivity otherwise.
 */
package com.lenovo.lsf.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.pay.OnPayCallback;
import com.lenovo.lsf.pay.PayManager;
import com.lenovo.lsf.pay.analytics.AnalyticsDataHelper;
import com.lenovo.lsf.pay.net.StartTask;
import com.lenovo.lsf.pay.net.charge.IChargeCallback;
import com.lenovo.lsf.pay.net.charge.QueryChargingResult;
import com.lenovo.lsf.pay.net.parameter.Channel;
import com.lenovo.lsf.pay.net.response.InitResponse;
import com.lenovo.lsf.pay.plugin.alipayquick.AlipayIdHelper;
import com.lenovo.lsf.pay.plugin.alipayquick.OnAlipayQuickCallBack;
import com.lenovo.lsf.pay.userdata.MyApplication;
import com.lenovo.lsf.pay.userdata.UserInfoManager;
import com.lenovo.lsf.pay.utils.AlertDialogOperate;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.DialogUtil;
import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.lsf.pay.utils.PreferencesHelper;
import com.lenovo.lsf.pay.utils.ResourceProxy;
import com.lenovo.lsf.pay.utils.SMSUtility;
import com.lenovo.lsf.pay.utils.StringUtil;
import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.lsf.pay.utils.Utility;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.pay.a.CashierTracker;
import com.lenovo.pay.mobile.activity.PayOverLimitActivity;
import com.lenovo.pay.mobile.utils.ChargeParams;
import com.lenovo.pay.service.message.parameter.OverLimitInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//this is the main  interface for charging

@SuppressLint("NewApi")
public class VBTypeChooseActivity extends BaseActivity implements OnAlipayQuickCallBack {
	/**
	 * Receives the return intent of the quick-pay charge; startAmountChoose registers this
	 * activity with TempVBTypeChooseActivity.setCallback before starting that charge, which is how
	 * the intent gets here.
	 */
	public void onResult(Intent data) {
		checkAlipayQuickResult(data);

	}

	private static final int REQUEST_CHARGE_CODE = 2;
	public static final int REQUEST_OVER_LIMIT = 110;
	public static final String DEMOAPPID = "YOUR_DEMO_APP_ID";
	public static final String SMSMERID = "YOUR_SMS_MER_ID";
	private boolean mRemoveSms = false;
	private static final String SMSOPENAPPID = "YOUR_SMS_OPEN_APP_ID";
	/**
	 * Static so a caller can set it through setCallback before the activity exists; every instance
	 * shares it, and sendResult and buildUpPayHelper pass it on, so a later setCallback replaces
	 * the listener for all of them.
	 */
	private static OnPayCallback callback;
	private static final int REQUEST_START_SMSPAY_ACTIVITY = 110;


	/**
	 * Must be called before a result is reported for the caller to hear about it; with a null
	 * callback sendResult skips the notification and only sets the activity result.
	 */
	public static void setCallback(OnPayCallback mCallback) {
		callback = mCallback;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		LogUtil.i("paysdk", "zzzzzzzzz:");
		//sdk version
		LogUtil.d("vbsdkversion", "sdk version code= 20160425  version name = V5.1.0");

		// Loads the app label and the removesms meta-data flag; if the meta-data bundle is missing
		// or any lookup fails, the catch falls back to a label from resources and mRemoveSms stays
		// false, so SMS channels stay eligible in showUI.
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			mAppName = info.applicationInfo.loadLabel(getPackageManager())
					.toString();
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			mRemoveSms = appInfo.metaData.getBoolean(
					"com.lenovo.lsf.pay.removesms");
		} catch (Exception e) {
			mAppName = getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_cur_app_name"));
			e.printStackTrace();
		}

		if (mContext == null) {
			finish();
		}
		// The launch extras below are tested in priority order, so an intent carrying both the new
		// and the older flag counts as 2; when none is set isFromSDK keeps -1 and results go to
		// ChargeResultActivity instead of back to the caller.
		Log.i("paysdk", "mRemoveSms:   " + mRemoveSms);
		// get
		// charge_from_sdk value

		if (getIntent().getBooleanExtra("charge_from_game_sdk_new", false)) {
			// from new sdk charge
			isFromSDK = 2;
		} else if (getIntent().getBooleanExtra("charge_from_game_sdk", false)) {
			// from game sdk charge
			isFromSDK = 1;
		} else if (getIntent().getBooleanExtra("charge_from_sdk", false)) {
			// from sdk charge
			isFromSDK = 0;
		}
		// get current_account(name)
		curAccountName = getIntent().getStringExtra("current_account");
		// Only a non-empty name overwrites the shared account, so a launch without the extra keeps
		// whatever UserInfoManager already held, which is what hasLogin checks in onResume.
		if (curAccountName != null && !curAccountName.isEmpty()) {
			UserInfoManager.getInstance().accountName = curAccountName;
		}
		// get st
		mST = getIntent().getStringExtra("current_st");
		if (mST != null && !mST.isEmpty()) {
			UserInfoManager.getInstance().setSt(mST);
		}

		// get charge_params
		chargeParams = getIntent().getStringExtra("charge_params");

		// The parsed parameters supply the ids that onResume and showUI later read back from
		// PayManager; empty values leave earlier PayManager settings in place.
		chargeParamsObj = new ChargeParams(chargeParams);
		String appId = chargeParamsObj.getAppId();
		String mAppKey = chargeParamsObj.getAppKey();
		String smsAppId = chargeParamsObj.getSmsAppId();
		String smsMerId = chargeParamsObj.getSmsMerId();
		if (!TextUtils.isEmpty(appId)) {
			PayManager.getInstance().setmPayAppId(appId);
		}
		if (!TextUtils.isEmpty(mAppKey)) {
			PayManager.getInstance().setmPaySecret(mAppKey);
		}
		if (!TextUtils.isEmpty(smsAppId)) {
			PayManager.getInstance().setmSmsAppId(smsAppId);
		}
		if (!TextUtils.isEmpty(smsMerId)) {
			PayManager.getInstance().setmSmsMerId(smsMerId);
		}

		// get charge_type_choose
		setContentView(ResourceProxy.layout(mContext,
				"com_lenovo_lsf_pay_activity_typechoose"));
		mHelper = new PreferencesHelper(this);
		AnalyticsDataHelper.initAnalyticsTracker(this);
		AnalyticsDataHelper.trackEvent("lenovoid_charge", "charge_type_ui_show");
		if (curAccountName != null && !curAccountName.isEmpty()) {
			UserInfoManager.getInstance().accountName = curAccountName;
		}
		// The st inside the charge parameters is applied after the current_st extra, so when both
		// are present this one wins.
		String st = chargeParamsObj.getStData();
		if (st != null && !st.isEmpty()) {
			UserInfoManager.getInstance().setSt(st);
		}
		// needCharge stays 0 unless the parameters are valid; 0 later means the user picks an
		// amount in AmountChooseActivity instead of paying a fixed sum directly.
		if (chargeParamsObj.isValid()) {
			needCharge = chargeParamsObj.getNeedCharge();
		}
		// cashier header for the new game sdk
		if (isFromSDK == 2) {
			((RelativeLayout) findViewById(ResourceProxy.id(mContext, "layout_cashier"))).setVisibility(View.VISIBLE);
			// Only the isFromSDK 2 caller gets this cashier header; with valid parameters it shows
			// product and account, the needCharge amount with the unit from StringUtil, and the
			// price after the ￥ sign in brackets.
			TextView goods_account = (TextView) findViewById(ResourceProxy.id(mContext, "goods_item_name_and_account_text"));
			TextView need_price = (TextView) findViewById(ResourceProxy.id(mContext, "need_price"));
			TextView need_price_rmb = (TextView) findViewById(ResourceProxy.id(mContext, "need_price_rmb"));
			TextView tv_charge_type = (TextView) findViewById(ResourceProxy.id(mContext, "tv_charge_type"));
			if (chargeParamsObj.isValid()) {
				String goods = chargeParamsObj.getOrderDesc();
				String mAccount = chargeParamsObj.getAccountName();
				goods_account.setText(getResources().getString(ResourceProxy.string(mContext,
						"com_lenovo_lsf_pay_product_label"))
						+ goods
						+ " | "
						+ getResources().getString(ResourceProxy.string(mContext,
						"com_lenovo_lsf_pay_account_label")) + mAccount);
				String aibeibi = StringUtil.getAibeibi(mHelper, needCharge);
				need_price.setText(aibeibi + " " + StringUtil.getUnit(mHelper));
				String price = StringUtil.getPrice(needCharge, "");
				need_price_rmb.setText("(￥" + price + ")");
				tv_charge_type
						.setText(ResourceProxy
								.string(mContext,
										"com_lenovo_lsf_pay_charge_pay_Type_title"));
			}
		}

		LogUtil.i("paysdk", "isFromSDK:" + isFromSDK);
		LogUtil.i("paysdk", "chargeParams present:" + !TextUtils.isEmpty(chargeParams));
		// Runs here, again after a successful first init in onResume, and again when the
		// over-limit page returns, so that page keeps reopening as long as getOverLimit() stays
		// nonzero.
		gotoOverlimitPage();
	}

	private void gotoOverlimitPage() {
		// Any nonzero value sends the user to PayOverLimitActivity with the user and real-name
		// details from OverLimitInfo; showNameId is sent as true when getShowNameId() is 0, and
		// the result comes back under REQUEST_OVER_LIMIT.
		if (OverLimitInfo.getInstance().getOverLimit() != 0) {
			CashierTracker.trackAction("cashier_click_overlimit", null);
			Intent intent = new Intent();
			intent.putExtra("userName", OverLimitInfo.getInstance().getUserName());
			intent.putExtra("userId", OverLimitInfo.getInstance().getUserId());
			intent.putExtra("guiding", OverLimitInfo.getInstance().getGuiding());
			intent.putExtra("isVerified", OverLimitInfo.getInstance().isVerified());
			intent.putExtra("realNameTip", OverLimitInfo.getInstance().getRealNameTip());
			intent.putExtra("realm", OverLimitInfo.getInstance().getRealm());
			intent.putExtra("showNameId", OverLimitInfo.getInstance().getShowNameId() == 0);
			intent.setClass(this, PayOverLimitActivity.class);
			// setPackage keeps the intent inside this app's own package.
			intent.setPackage(getPackageName());
			startActivityForResult(intent, REQUEST_OVER_LIMIT);
		}
	}

	private boolean shouldStop = false;

	/**
	 * Handles a return intent only when its data string starts with alipayReturnUrl and has a
	 * query; anything else is ignored. With is_success=T the transaction id and isFromSDK come
	 * from the AlipayIdHelper singleton and are confirmed with the server, a result of 1 finishing
	 * through finishActivity and anything else opening ChargeResultActivity with 1; any other
	 * query counts as failed at once.
	 */
	private void checkAlipayQuickResult(Intent intent) {
		String scheme = intent.getScheme();
		Uri data = intent.getData();
		LogUtil.i("paysdk", "ammount choose activity intent:" + intent.toString());
		LogUtil.i("paysdk", "scheme:" + scheme);
		String dataSting = intent.getDataString();
		LogUtil.i("paysdk", "intent.getDataString():" + dataSting);
		Log.i("paysdk", "queryChargeResult  payhelper.getAliQuickTransId() = " + payhelper.getAliQuickTransId());
		// 判断param内容
		if (data != null) {
			String paramStr = intent.getDataString();

			String queryString = data.getQuery();
			LogUtil.i("paysdk", "queryString:" + queryString);
			// alipayReturnUrl may have been replaced by getAliquickReturnUrl during
			// buildUpPayHelper, so the prefix matched here is the one built from the app's
			// meta-data when that is set.
			if (!TextUtils.isEmpty(paramStr)
					&& paramStr.startsWith(alipayReturnUrl)
					&& !TextUtils.isEmpty(queryString)) {
				shouldStop = true;
				if (queryString.contains("is_success=T")) {
					String aliQuickTransId = AlipayIdHelper.getInstance().getAliQuickTransId();
					// isFromSDK is restored from the helper so finishActivity picks sendResult or
					// ChargeResultActivity for the caller that started the payment.
					isFromSDK = AlipayIdHelper.getInstance().getIsFromSdk();

					Log.i("paysdk", "queryChargeResult  aliQuickTransId = " + aliQuickTransId + "=isFromSDK==" + isFromSDK);
					QueryChargingResult response = new QueryChargingResult(this.mPayActivity, this);

					response.queryChargeResult(aliQuickTransId, paramStr, new IChargeCallback<Integer>() {
						@Override
						public void Callback(Integer result) {
							if (result == 1) {
								AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1", "alipayquick", payhelper.getAliQuickTransId(), "first", payhelper.getOpenAppid());
								finishActivity();
							} else {
								LogUtil.e("UserChargeHelper", "ALIPAY QUICK charge fail");
								AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "alipayquick", payhelper.getAliQuickTransId(), "first", payhelper.getOpenAppid());
								startChargeResultActvity(1);
							}
						}
					});
				} else {
					AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "alipayquick", payhelper.getAliQuickTransId(), "first", payhelper.getOpenAppid());
					startChargeResultActvity(1);
				}
			}
		}

	}

	private String getTranseId(String url) {
		// returns the value of trade_no from a notify url, out_trade_no is skipped
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Renaming out_trade_no first keeps indexOf from landing inside it; for
		// "x?out_trade_no=9&trade_no=AB&y=1" the text after "trade_no=" is "AB&y=1", and cutting
		// at the first "&" gives "AB".
		String s = url.replaceAll("out_trade_no", "out_tradeno");
		int startIndex = s.indexOf("trade_no=") + "trade_no=".length();

		try {
			String trsnseId = s.subSequence(startIndex, s.length()).toString();
			// When no "&" follows the value, indexOf gives -1, subSequence throws and the catch
			// leads to the empty return.
			trsnseId =
					trsnseId.subSequence(0, trsnseId.indexOf("&")).toString();
			return trsnseId;

		} catch (Exception e) {
		}

		return "";

	}

	/**
	 * Created and registered in the first onResume and unregistered in onDestroy; null until then.
	 */
	private CloseSmsSdkReceiver closeSmsReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the activity, so the null check keeps the receiver from
		// being registered more than once.
		if (closeSmsReceiver == null) {
			closeSmsReceiver = new CloseSmsSdkReceiver(this);
			IntentFilter intent = new IntentFilter();
			intent.addAction("close_sms_activity");
			// From API 33 registerReceiver takes a visibility flag; RECEIVER_NOT_EXPORTED keeps
			// broadcasts sent by other apps from reaching this receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(closeSmsReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(closeSmsReceiver, intent);
			}
		}
		// Without an account name the activity shows the error toast and closes before any network
		// work.
		if (!hasLogin()) {
			notLogin();
		} else {

			if (ToolUtils.isNetworkAvailable(VBTypeChooseActivity.this)) {
				// First entry: a blocking progress dialog stays up while initLogin fetches init
				// data. State 0 marks the data ready, builds the list and re-checks the over-limit
				// page; state 3 is handled as not logged in; any other state dismisses the dialog
				// and shows the failure toast, leaving the list empty.
				if (!MyApplication.getInstance().isGetInifDataFinish()) {
					mStartTask = new StartTask(this);
					dismissDlg();
					mProgressDialog = showProgress(VBTypeChooseActivity.this, null,
							getResources().getString(ResourceProxy.string(mContext,
									"com_lenovo_lsf_pay_loading_cashier")),
							false, true);
					final String appId = PayManager.getInstance().getmPayAppId();
					mStartTask.initLogin(this, appId, new IAccountCallback() {
						@Override
						public void onCallBackForApp(int state, String message, String obj) {
							if (state == 0) {
								MyApplication.getInstance().setInifDataFinish(true);
								dismissDlg();
								showUI();
								gotoOverlimitPage();
							} else if (state == 3) {
								dismissDlg();
								notLogin();
							} else {
								fail();
							}
						}
					});
				} else {
					// Init data already exists, so the list is built at once from the cached
					// StartTask.getInitResponse() while initLogin runs again in the background;
					// its callback only re-marks the data ready on state 0.
					if (mStartTask == null) {
						mStartTask = new StartTask(this);
					}
					final String appId = PayManager.getInstance().getmPayAppId();
					mStartTask.initLogin(this, appId, new IAccountCallback() {

						@Override
						public void onCallBackForApp(int state, String message, String obj) {
							if (state == 0) {
								MyApplication.getInstance().setInifDataFinish(true);
							}
						}
					});
					showUI();
				}
			} else {
				// With no network a non-cancelable dialog is shown, and confirming it closes the
				// activity.
				Drawable drawable =
						getResources().getDrawable(ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_network_error"));
				new MyMessageDialog(VBTypeChooseActivity.this)
						.setMessage(
								ResourceProxy.string(mContext, "com_lenovo_lsf_pay_network_unconnent"))
						.setCancelable(false).setIcon(drawable)
						.setCanceledOnTouchOutside(false).setOnSureEvent(
						new MyMessageDialog.onPopupEvent() {

							@Override
							public void onEvent() {
								finish();
							}
						}).show();
			}
		}


	}

	@Override
	protected void onDestroy() {
		Log.i("VBTypeChooseActivity", "onDestroy");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped and the error only logged.
		try {
			if (closeSmsReceiver != null) {
				unregisterReceiver(closeSmsReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public String getCustomTitle() {
		// The isFromSDK 2 caller gets the cashier title; every other caller gets the charge title.
		if (isFromSDK == 2) {
			return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_cashier_title"));
		} else {
			return getString(ResourceProxy.string(mContext, "com_lenovo_lsf_pay_vb_charge"));
		}

	}

	/**
	 * Login is judged only by a non-empty account name in UserInfoManager.
	 */
	private boolean hasLogin() {
		if (TextUtils.isEmpty(UserInfoManager.getInstance().accountName)) {
			return false;

		}
		return true;
	}

	/**
	 * Shows the error toast and closes the activity; used when there is no account and when
	 * initLogin reports state 3.
	 */
	final void notLogin() {
		Toast.makeText(VBTypeChooseActivity.this,
				ResourceProxy.string(mContext, "com_lenovo_lsf_pay_tgt_error"), Toast.LENGTH_SHORT)
				.show();
		finish();
	}

	/**
	 * Unlike notLogin this keeps the activity open; the toast text is a fixed string.
	 */
	final void fail() {
		dismissDlg();
		Toast.makeText(VBTypeChooseActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * dismiss can throw when the window is already gone, so the reference is cleared in both paths
	 * and a later call does nothing.
	 */
	final void dismissDlg() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			mProgressDialog = null;
		}

	}

	/**
	 * Set only while the first init runs in onResume.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Builds one list row per init-response channel that passes the filters and has an icon; rows
	 * go into listItems in channel order, so the ListView position equals the listItems index that
	 * onChargeChoosed reads. A null init response gives an empty list.
	 */
	final void showUI() {
		mInitResponse = StartTask.getInitResponse();
		listItems = new ArrayList();
		String smsAppId = PayManager.getInstance().getmSmsAppId();
		String smsMerid = PayManager.getInstance().getmSmsMerId();
		String wxAppId = PayManager.getInstance().getmWxAppId();
		if (mInitResponse != null) {
			Iterator<Channel> it = mInitResponse.getChargeChannelList().iterator();
			while (it.hasNext()) {
				Channel channel = it.next();
				if (channel.getType() == 24) {
					// sms pay needs sms ids, a ready sim and a small amount
					if (mRemoveSms ||
							TextUtils.isEmpty(smsAppId) ||
							TextUtils.isEmpty(smsMerid) ||
							(!SMSUtility.isSimReady(this)) ||
							needCharge > 1500) {
						// With needCharge 2000 the type 24 channel is skipped even when the ids
						// and SIM are ready; needCharge 0 always passes this amount test.
						continue;
					}
				}
				if (channel.getType() == 7
						|| channel.getType() == 21) {
					// A fixed amount below the channel minimum hides types 7 and 21; needCharge
					// 500 with minfee 1000 is skipped, while needCharge 0 keeps them because the
					// amount is chosen later.
					if (needCharge > 0 && needCharge < channel.getMinfee()) {
						continue;
					}
				}
				if (channel.getType() == 25) {
					// Type 25 is listed only when PayManager holds a non-empty wx app id.
					if (TextUtils.isEmpty(wxAppId)) {
						continue;
					}
				}
				if (channel.getType() == 8) {
					// Type 8 also stores its maximum quick-pay amount in payhelper for the charge
					// started later.
					payhelper.setMaxAliQuickAmount(channel.getMaxAliQuickAmount());
				}
				// Row text follows the device locale: CN uses getName, TW and HK use getTwName,
				// any other country uses getEnName.
				String country = this.getResources().getConfiguration().locale.getCountry();
				Log.i("test", "======country=" + country);
				HashMap<String, Object> map = new HashMap<String, Object>();
				int payTypeItemIco = getPayTypeIcon(channel);
				// getPayTypeIcon returns -1 for types without a drawable, so those channels never
				// appear in the list.
				if (payTypeItemIco != -1) {
					map.put("ItemImage", payTypeItemIco);// 图像资源的ID
					if (country.equals("CN")) {
						map.put("ItemText", channel.getName());
					} else if (country.equals("TW") || country.equals("HK")) {
						map.put("ItemText", channel.getTwName());
					} else {
						map.put("ItemText", channel.getEnName());
					}
					map.put("type", channel.getType());
					// type, minifee and feerate are kept in the row map so onChargeChoosed can
					// read them back by position.
					map.put("minifee", channel.getMinfee());
					map.put("feerate", channel.getFeeRate());
					listItems.add(map);
				}
			}
		}

		ListView listview_thirdlogin = (ListView) findViewById(ResourceProxy.id(mContext,
				"list_charge_type"));// 获取listview 界面元素
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(// 创建适配器
				this, listItems, ResourceProxy.layout(mContext,
				"com_lenovo_lsf_pay_activity_list_typechoose_item"),// 子项布件ID

				new String[]{"ItemImage", "ItemText"},// 动态数组中对象的标记
				new int[]{
						ResourceProxy.id(mContext,
								"iv_otherlogin_item_ico"),
						ResourceProxy.id(mContext,
								"iv_otherlogin_item_text")}// 视图中对应的组件ID
		);
		listview_thirdlogin.setAdapter(mSimpleAdapter);// 将ListView适配器设置为刚创建的适配器
		listview_thirdlogin.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 设置ListView组件的子项监听器
			@Override
			public void onItemClick(AdapterView<?> adparent, View view,
									int position, long id) {
				onChargeChoosed(position);
			}
		});
		// Runs after the list is in place and fills the service text and the optional notice and
		// tip blocks.
		showNotice();
	}

	private String mST;
	private String curAccountName;
	public static final String WXAPPID = "YOUR_WX_APP_ID";

	private Context mContext;

	private void showNotice() {
		try {
			// Nothing is shown without an init response; a failure while finding or filling the
			// views is caught and logged, so it cannot break showUI.
			if (mInitResponse != null) {
				TextView SerivceInfo = (TextView) findViewById(ResourceProxy.id(mContext,
						"use_custom_service_phonenumber"));
				// service_info comes from preferences through mHelper, with empty text as the
				// default.
				SerivceInfo.setText(mHelper.getString("service_info", ""));
				// The notice and tip blocks stay hidden unless the init response has non-empty
				// text for them.
				if (!TextUtils.isEmpty(mInitResponse.getCashierNotice())) {
					TextView tv = (TextView) findViewById(ResourceProxy.id(mContext, "tv_notice"));
					LinearLayout ll = (LinearLayout) findViewById(ResourceProxy.id(mContext, "ll_notice"));
					tv.setText(mInitResponse.getCashierNotice());
					ll.setVisibility(View.VISIBLE);
				}
				LinearLayout ll_charge_ad = (LinearLayout) findViewById(ResourceProxy.id(mContext, "ll_charge_ad"));
				TextView tv_ad = (TextView) findViewById(ResourceProxy.id(mContext, "tv_charge_ad"));
				if (!TextUtils.isEmpty(mInitResponse.getPaymentTip())) {
					tv_ad.setText(mInitResponse.getPaymentTip());
					ll_charge_ad.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps each channel type to its drawable id through ResourceProxy; types 25 and 28 share one
	 * drawable, and -1 marks a type that showUI drops.
	 */
	private int getPayTypeIcon(Channel channel) {
		if (channel.getType() == 7) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_bankcard");
		} else if (channel.getType() == 8) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_zhifubao");
		} else if (channel.getType() == 9) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_caifutong");
		} else if (channel.getType() == 27) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_gamecard");
		} else if (channel.getType() == 10) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_chargecard");
		} else if (channel.getType() == 24) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_chargesms");
		} else if (channel.getType() == 25) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_wechat");
		} else if (channel.getType() == 21) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_unionpayicon");
		} else if (channel.getType() == 28) {
			return ResourceProxy.drawable(mContext, "com_lenovo_lsf_pay_wechat");
		} else
			return -1;
	}


	final void onChargeChoosed(int position) {


		// Guards against a position outside listItems; the row, its type and its minifee are kept
		// in fields before dispatching.
		if (position < listItems.size()) {

			HashMap item = (HashMap) listItems.get(position);
			int type = (Integer) item.get("type");
			int minifee = (Integer) item.get("minifee");
			mItemmap = item;
			mChosenChargeType = type;
			mMinifee = minifee;
			int feerate = (Integer) item.get("feerate");
			AnalyticsDataHelper.trackEvent("lenovoid_charge", "charge_type_choosed", (String) item.get("ItemText"));
			// Types 7, 8, 9 and 21 go through startAmountChoose; 10 and 27 open their own card
			// screens under REQUEST_CHARGE_CODE, 27 also passing feerate and the account; 25 and
			// 28 first check the version from ToolUtils.getWeiXinVersion.
			switch (type) {
				case 7:
				case 8:
				case 9:
				case 21:
					startAmountChoose(item, type, minifee);
					break;
				case 10: // 电话卡
					Intent intentPhoneCard = new Intent(this,
							PhoneCardAmountChooseActivity.class);
					intentPhoneCard.putExtra("charge_type", type);
					intentPhoneCard.putExtra("charge_from_sdk", isFromSDK);
					intentPhoneCard.putExtra("charge_params", chargeParams);
					startActivityForResult(intentPhoneCard, REQUEST_CHARGE_CODE);
					break;
				case 27: // 游戏卡
					Intent game = new Intent(this, GameCardChargeActivity.class);
					game.putExtra("charge_type", type);
					game.putExtra("feerate", feerate);
					game.putExtra("current_account",
							UserInfoManager.getInstance().accountName);
					game.putExtra("charge_from_sdk", isFromSDK);
					game.putExtra("charge_params", chargeParams);
					startActivityForResult(game, REQUEST_CHARGE_CODE);
					break;
				case 25:
				case 28:
					String wx_version =
							ToolUtils.getWeiXinVersion(this, "com.tencent.mm");
					if (!TextUtils.isEmpty(wx_version)) {
						// compareToIgnoreCase compares the version strings character by character,
						// not as numbers; "6.0.2" itself and "6.5.1" pass, "5.9" does not.
						if (wx_version.compareToIgnoreCase("6.0.2") >= 0) {
							startAmountChoose(item, type, minifee);
						} else {
							Toast.makeText(
									VBTypeChooseActivity.this,
									getResources().getString(
											ResourceProxy.string(mContext,
													"com_lenovo_lsf_pay_weixin_version_low_text")),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// An empty version string is taken to mean the app is not installed.
						Toast.makeText(
								VBTypeChooseActivity.this,
								getResources()
										.getString(
												ResourceProxy
														.string(mContext,
																"com_lenovo_lsf_pay_weixin_needinstall_text")),
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}

		}
	}

	private void startAmountChoose(HashMap item, int type, int minifee) {
		// Stored in a field because the dialog's operate callback runs later and reads mChargeType
		// rather than the parameter.
		mChargeType = type;
		// When Utility.isCTA is true, type 7 first needs the user's confirmation in a dialog;
		// cancelling or closing it does nothing.
		if (Utility.isCTA(this) && (type == 7)) {
			DialogUtil.showLenovoDialog(this, "gps_title", ResourceProxy.string(mContext, "com_lenovo_lsf_pay_gps_content"), null,
					ResourceProxy.string(mContext, "com_lenovo_lsf_pay_lenovouser_btn_ok"),
					ResourceProxy.string(mContext, "com_lenovo_lsf_pay_dlg_cancel_text"), true,
					new AlertDialogOperate() {
						@Override
						public void physicalclose() {
						}

						@Override
						public void operate() {
							// Same split as the direct branch below: a fixed amount starts the
							// charge at once, otherwise AmountChooseActivity lets the user pick
							// one.
							if (needCharge > 0) {
								buildUpPayHelper(payhelper);
								if (mChargeType == 7) {
									payhelper.startYinlianCharge();
								}
							} else {
								Intent intentNoCard = new Intent(
										VBTypeChooseActivity.this,
										AmountChooseActivity.class);

								intentNoCard.putExtra("charge_type", mChargeType);
								intentNoCard.putExtra("minifee", minifee);
								intentNoCard.putExtra("charge_from_sdk", isFromSDK);
								intentNoCard.putExtra("charge_params", chargeParams);

								startActivityForResult(intentNoCard,
										REQUEST_CHARGE_CODE);
							}
						}

						@Override
						public void cancel() {
						}
					});
		} else {
			// With needCharge above 0 the charge starts here from payhelper, which
			// buildUpPayHelper fills first; type 28 starts startWapWeiXinCharge, whose transaction
			// id the 120 branch of onActivityResult later reads back from payhelper.
			if (needCharge > 0) {
				buildUpPayHelper(payhelper);
				if (type == 8) {
					// The callback is registered before the charge starts so the return intent
					// reaches onResult and checkAlipayQuickResult.
					TempVBTypeChooseActivity.setCallback(this);
					payhelper.startAliPayNormalQuickCharge();
				} else if (type == 7) {
					payhelper.startYinlianCharge();
				} else if (type == 25) {
				} else if (type == 28) {
					payhelper.startWapWeiXinCharge();
				}
			} else {
				// With needCharge 0 the amount is picked in AmountChooseActivity, which gets the
				// type, minimum fee, caller kind and raw charge parameters and reports back under
				// REQUEST_CHARGE_CODE.
				Intent intentNoCard = new Intent(this,
						AmountChooseActivity.class);

				intentNoCard.putExtra("charge_type", type);
				intentNoCard.putExtra("minifee", minifee);
				intentNoCard.putExtra("charge_from_sdk", isFromSDK);
				intentNoCard.putExtra("charge_params", chargeParams);

				startActivityForResult(intentNoCard, REQUEST_CHARGE_CODE);
			}
		}
	}

	int isFromSDK = -1; // default-1 from platform 0 from sdk
	String chargeParams; // sdk传过来的充值参数
	/**
	 * One HashMap per visible channel row, holding ItemImage, ItemText, type, minifee and feerate.
	 */
	private ArrayList listItems;

	private ChargeParams chargeParamsObj;
	/**
	 * 0 unless valid charge parameters give an amount; above 0 means a direct charge of that
	 * amount, and it also drives the channel filters in showUI.
	 */
	int needCharge = 0;
	private PreferencesHelper mHelper;
	/**
	 * Shared across flows: buildUpPayHelper configures it, and the result handlers read its
	 * transaction ids to query the server.
	 */
	PayHelper payhelper = new PayHelper();
	private ChargePayActivity mPayActivity = new ChargePayActivity();
	private String strWeiXinTransId;
	private String aliQuickTransId;
	/**
	 * Default prefix that checkAlipayQuickResult matches return intents against;
	 * getAliquickReturnUrl replaces it when the app's meta-data supplies a scheme.
	 */
	private String alipayReturnUrl = "alipayquickcallback" + "l" + "://host/result";
	int mChargeType;
	private StartTask mStartTask;
	private Map mItemmap = new HashMap();
	private int mChosenChargeType;
	private int mMinifee;
	private InitResponse mInitResponse;
	private static final String alipayquick = "alipayquick";
	private String mAppName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent ends handling here, so that result is not passed to super and a
		// screen closing without data triggers nothing.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			// Re-checking reopens the over-limit page as long as OverLimitInfo still reports a
			// nonzero value.
			case REQUEST_OVER_LIMIT:
				gotoOverlimitPage();
				break;
			case REQUEST_CHARGE_CODE:
				// Only an OK result from a charge screen ends the flow, and only for SDK callers;
				// platform callers stay on this list.
				if (resultCode == RESULT_OK) {
					if (isFromSDK == 0 || isFromSDK == 1 || isFromSDK == 2) {
						sendResult();

					}
				}
				break;
			case 120:
				// A return marked H5WEIXIN_RETURN is confirmed with the server using the id held
				// by payhelper, falling back to the tradeNo extra when that id is empty; 1
				// finishes through finishActivity and anything else opens ChargeResultActivity
				// with 1.
				if (data != null && "H5WEIXIN_RETURN".equals(data.getStringExtra("From"))) {
					Log.i("paysdk", "=======onActivityResult==" + data.getStringExtra("From"));
					String tradeNo = data.getStringExtra("tradeNo");
					String merchantOrderId = data.getStringExtra("merchantOrderId");
					String merchantId = data.getStringExtra("merchantId");
					Log.i("paysdk", "=======onActivityResult==tradeNo :" + tradeNo + " merchantOrderId:" + merchantOrderId + " merchantId:" + merchantId);
					Log.i("paysdk", "=======onActivityResult==getWWXTransId :" + payhelper.getWapWeiXinTransId());
					QueryChargingResult response = new QueryChargingResult(this.mPayActivity, this);
					response.queryChargeResult(TextUtils.isEmpty(payhelper.getWapWeiXinTransId()) ? tradeNo : payhelper.getWapWeiXinTransId(), null,
							new IChargeCallback<Integer>() {
								@Override
								public void Callback(Integer result) {
									if (result == 1) {
										AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1", "weixin", payhelper.getStrWeiXinTransId(), null, payhelper.getOpenAppid());
										finishActivity();
									} else {
										LogUtil.e("UserChargeHelper", "h5weixin charge fail");
										AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "weixin", payhelper.getStrWeiXinTransId(), null, payhelper.getOpenAppid());
										startChargeResultActvity(1);
									}
								}
							});

				}
				break;
			default:
				if (data == null) {
					return;
				}
				// Any other request code is read as a pay_result string and handed to
				// onUnionPayResult.
				Bundle extras = data.getExtras();
				if (extras != null) {
					String result = extras.getString("pay_result");
					onUnionPayResult(result);
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getChargeResult() {
		// Builds {"status":1,"balance":...} with the balance from UserInfoManager; status is
		// always 1, and a JSON error leaves the empty string.
		String chargingResult = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("status", 1);
			jsonObject.put("balance", UserInfoManager.getInstance().balance);
			chargingResult = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chargingResult;
	}

	private ProgressDialog showProgress(Context context, CharSequence title,
										CharSequence message, boolean indeterminate, boolean cancelable) {
		// The dialog is always made non-cancelable by back press and by touching outside, so only
		// dismissDlg removes it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		// tap event touch screen
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	final void sendResult() {
		Log.i("paysdk", "sendResult    ");
		// The static callback hears success first, then the same JSON goes back as the
		// charge_result extra with RESULT_OK before the activity closes.
		if (null != callback) {
			callback.onFinished(true, 0,
					getChargeResult());
		}

		final Intent rstIntent = new Intent();
		rstIntent.putExtra("charge_result", getChargeResult());
		setResult(RESULT_OK, rstIntent);
		// finish this activity
		finish();
	}

	final void buildUpPayHelper(PayHelper payhelper) {
		LogUtil.i("VBTypeChooseActivity", "buildUpPayHelper strWeiXinTransId:" + strWeiXinTransId + "=aliQuickTransId=" + aliQuickTransId);

		// Only SDK callers with valid charge parameters get payhelper filled in; for any other
		// caller payhelper keeps whatever it held before.
		if (isFromSDK == 0 || isFromSDK == 1 || isFromSDK == 2) {
			// 获取充值参数并构造
			if (chargeParamsObj.isValid()) {
				// Read straight from the charge parameters, so this amount matches the needCharge
				// field set in onCreate.
				int needCharge = chargeParamsObj.getNeedCharge();
				String cpAppId = chargeParamsObj.getAppId();
				String cpOrderID = chargeParamsObj.getCpOrderID();
				String gameSt = null;
				String stEncrptKey = null;
				String appKey = null;

				// appKey and gameSt go to the helper only for isFromSDK 1 and 2, and stEncrptKey
				// only for 2; in the other cases null is passed.
				if (isFromSDK == 1 || isFromSDK == 2) {
					appKey = chargeParamsObj.getAppKey();
					gameSt = chargeParamsObj.getStData();
				}
				if (isFromSDK == 2) {
					stEncrptKey = chargeParamsObj.getStEncrptKey();
				}

				int tempAliAmount = needCharge;
				payhelper.setActivity(this);
				payhelper.setPayActivity(mPayActivity);
				payhelper.setAppKey(appKey);
				payhelper.setAppID(cpAppId);
				payhelper.setCpOrderID(cpOrderID);
				payhelper.setChargeType(mChargeType);
				payhelper.setIsFromSDK(isFromSDK);
				payhelper.setTempAliAmount(tempAliAmount);
				payhelper.setStrWeiXinTransId(strWeiXinTransId);
				payhelper.setAliQuickTransId(aliQuickTransId);
				// getAliquickReturnUrl also rewrites alipayReturnUrl, so from here on
				// checkAlipayQuickResult matches against the same prefix the charge was given.
				payhelper.setAlipayReturnUrl(getAliquickReturnUrl());

				payhelper.setGameSt(gameSt);
				payhelper.setStEncrptKey(stEncrptKey);
				payhelper.setCallback(callback);
			}
		}

	}

	private String getAliquickReturnUrl() {
		String alipayUrl = Utility.getLenovoMetaData(alipayquick, this);
		if (TextUtils.isEmpty(alipayUrl)) {
			return alipayReturnUrl;
		}
		alipayReturnUrl = alipayUrl + "://host/result";
		return alipayReturnUrl;
	}

	public void onUnionPayResult(String result) {
		// Empty or null results are ignored. "success" is confirmed with the server by the
		// union-pay transaction id from payhelper; "cancel" only records a back event; any other
		// string is logged as a failure together with the raw result, and no result screen opens
		// in that case.
		if (!TextUtils.isEmpty(result)) {
			if (result.equalsIgnoreCase("success")) {

				try {
					QueryChargingResult response = new QueryChargingResult(this.mPayActivity, this);

					response.queryChargeResult(payhelper.getStrUnionPayTransId(), result,
							new IChargeCallback<Integer>() {
								@Override
								public void Callback(Integer result) {
									if (result == 1) {
										AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "1", "unionpay", payhelper.getStrUnionPayTransId(), null, payhelper.getOpenAppid());
										finishActivity();
									} else {
										AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "unionpay", payhelper.getStrUnionPayTransId(), null, payhelper.getOpenAppid());
										startChargeResultActvity(1);
									}
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result.equalsIgnoreCase("cancel")) {
				AnalyticsDataHelper.dataStatistics_back("recharge_unionpay_back", payhelper.getOpenAppid());
			} else {
				AnalyticsDataHelper.dataStatistics_recharge("recharge_click_recharge", "0", "unionpay", payhelper.getStrUnionPayTransId(), result, payhelper.getOpenAppid());

				AnalyticsDataHelper.trackEventChannelFail("lenovoid_charge", "unionpay_charge_error",
						payhelper.getStrUnionPayTransId(), "", "failed");
			}
		}
	}

	/**
	 * SDK callers get the result back through sendResult; platform callers see
	 * ChargeResultActivity with 0, the same screen failures open with 1.
	 */
	final void finishActivity() {
		if (isFromSDK == 0 || isFromSDK == 1 || isFromSDK == 2) {
			sendResult();
		} else {
			startChargeResultActvity(0);
		}
	}

	final void startChargeResultActvity(int result) {
		// Opens the result screen with the current charge type and closes this one; a failure to
		// start it is swallowed, and the activity then stays open.
		try {
			Intent chargeResultIntent = new Intent(this,
					ChargeResultActivity.class);
			chargeResultIntent.putExtra("chargeType", mChargeType);
			chargeResultIntent.putExtra("charge_result", result);
			startActivity(chargeResultIntent);
			finish();
		} catch (Exception e) {
		}

	}

	/**
	 * Closes the charge flow when a close_sms_activity broadcast arrives: SDK callers receive the
	 * same success result that finishActivity sends, and other callers just see the activity
	 * close. As an inner class it reads the outer isFromSDK at receive time.
	 */
	public class CloseSmsSdkReceiver extends BroadcastReceiver {
		private Activity mActivity;

		public CloseSmsSdkReceiver(Activity mActivity) {
			this.mActivity = mActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mActivity != null) {
				if (isFromSDK == 0 || isFromSDK == 1 || isFromSDK == 2) {
					sendResult();
				} else {
					finish();
				}

			}

		}

	}

}
