/*
 * Static entry points a host app calls to run a payment. init records the activity and initializes
 * PayProxy. startPay checks its arguments, keeps the parameter string and result callback, and
 * parses the string into a map. Only when PayProxy.mInitCalled is true does it build a PayCashier,
 * which InitData fills from the map before starting a CashierStartTask. startPayController keeps
 * the same two values and launches PayManagerActivity, which reads them. All state is in static
 * fields, so each call replaces the previous call's parameters and callback.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.acid.ApkAcidReader;
import com.lenovo.acid.AcidReader;
import com.lenovo.analytics.EventReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.analytics.TransInfoReporter;
import com.lenovo.analytics.UsageRecord;
import com.lenovo.pay.mobile.iapppaysecservice.CashierStartTask;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.cardpay.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.data.collect.DataCollector;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayDialogs;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPreferences;
import com.lenovo.pay.mobile.iapppaysecservice.utils.TimeUtils;
import com.lenovo.plat.MyApplication;
import com.lenovo.plat.PayProxy;

import java.io.File;
import java.util.Map;

public class SDKApi {
	private static final String TAG = AcidReader.class.getSimpleName();
	private static final String ACID_DEFAULT = "";
	// 横屏
	public static final int LANDSCAPE = 0;
	// 竖屏
	public static final int PORTRAIT = 1;
	// 支付成功
	public static final int PAY_SUCCESS = 1001;
	// 支付失败
	public static final int PAY_FAIL = 1002;
	// 支付取消
	public static final int PAY_CANCEL = 1003;
	// 支付处理中
	public static final int PAY_HANDLING = 1004;
	/**
	 * Used here only to parse the parameter string; it is a separate instance from the PayProxy
	 * inside PayManagerActivity.
	 */
	private static PayProxy m_IPayManager = new PayProxy();
	private static Activity activity;
	/**
	 * Public so PayManagerActivity.onCreate can read the parameter string and callback from the
	 * last startPay or startPayController call.
	 */
	public static String mParamUrl;
	public static IPayResultCallback m_iAppCallbackListener;
	private static Map mparmaMap;
	/**
	 * A new cashier is created by each startPay and shared with PayProxy and MyApplication;
	 * InitData fills its order fields.
	 */
	private static PayCashier mPayActivity;

	public static void e2cp(String inf) {
		Log.e("baidupay", "+++++++" + inf);
	}

	public static void e2cp(String inf, String inf2) {
		Log.e("baidupay", "+++++++" + inf);
	}

	/**
	 * 提前初始化
	 * 
	 * @param acti
	 *            需要 acticity实例
	 * @param sdkType
	 *            sdk类型 (0 测试, 1 正式)
	 * @param appId
	 *            应用id
	 */
	public static void init(Activity acti, int sdkType, String appId) {
		activity = acti;
		PayProxy.init(activity, sdkType, appId);
	}

	/**
	 * 获取acid标识
	 * 
	 * @return string acid 标识 出错返回 ""
	 */
	public static String getAcid(Context ctx) {
		// Returns the empty default when the package info lookup throws, when reading the APK
		// throws, or when the reader returns an empty or null value.
		String acid = ACID_DEFAULT;
		PackageManager pm = ctx.getPackageManager();
		String packageName = ctx.getPackageName();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return acid;
		}
		// The acid is read from the installed APK file at applicationInfo.sourceDir; exceptions
		// are only logged, so the default is kept.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				Logger.debug("sourceDir: " + pi.applicationInfo.sourceDir);
				File zipfile = new File(pi.applicationInfo.sourceDir);
				acid = ApkAcidReader.read(zipfile);
			} catch (Exception e) {
				Logger.debug(e.toString());
			}
		}
		Logger.debug("读取apk中的acid：" + acid);
		if (TextUtils.isEmpty(acid)) {
			acid = ACID_DEFAULT;
		}
		return acid;
	}

	/**
	 * 开始支付
	 * 
	 * @param acti
	 *            需要 acticity实例
	 * @param payParamUrl
	 *            支付参数串
	 * @param CallBackListener
	 *            支付结果回调接口
	 */
	public static void startPay(Activity acti, String payParamUrl,
			IPayResultCallback CallBackListener) {
		// Neither argument check invokes the callback; a null parameter string also shows a toast
		// to the user.
		if (CallBackListener == null) {
			e2cp("startPay 回调地址不能为空");
			return;
		}
		if (payParamUrl == null) {
			e2cp("startPay paramUrl 参数不能为空");
			Toast.makeText(acti, "订单支付金额有误，请检查金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// The string and callback are stored before the init check, so they stay in the static
		// fields even when startPay stops there.
		mParamUrl = payParamUrl;
		m_iAppCallbackListener = CallBackListener;
		mparmaMap = m_IPayManager.parseUrlParamToMap(mParamUrl);
		// When this flag is false the method returns after only a log line, and the callback is
		// never told.
		if (!PayProxy.mInitCalled) {
			Logger.info("init函数没有调用，请检查");
			return;
		}
		// The cashier is published through PayProxy's static field and MyApplication before
		// InitData reads the order from mparmaMap; a null map is not rejected until InitData.
		mPayActivity = new PayCashier(acti, m_iAppCallbackListener);
		mPayActivity.mActivity = acti;
		PayProxy.getInstance();
		PayProxy.mPayActivity = mPayActivity;
		MyApplication.getInstance().init(mPayActivity);
		Logger.log("PayProxy", "startpay()", "Service URL = http://pay-dev.example:6488/");
		if (m_iAppCallbackListener != null) {
			InitData(acti);
			return;
		}
		Logger.log("PayProxy", "onCreate()", "Frequent operation");
		if (m_iAppCallbackListener != null) {
			m_iAppCallbackListener.onPayResult(-1, "", "");
		}
		m_iAppCallbackListener = null;
	}

	/**
	 * 002's startPay (the PayController flavour): starts PayManagerActivity, whose PayProxy.startpay
	 * opens auth.PayController's cashier.
	 */
	public static void startPayController(Activity containerActivity, String paramUrl,
			IPayResultCallback iAppCallbackListener) {
		// Unlike startPay, there is no init check, no toast and no parsing here;
		// PayManagerActivity ignores the extra's value and uses mParamUrl instead.
		if (iAppCallbackListener == null) {
			e2cp("startPay 回调地址不能为空");
			return;
		}
		if (paramUrl == null) {
			e2cp("startPay paramUrl 参数不能为空");
			return;
		}
		mParamUrl = paramUrl;
		m_iAppCallbackListener = iAppCallbackListener;
		Intent intent = new Intent(containerActivity, PayManagerActivity.class);
		intent.putExtra("input_param", paramUrl);
		containerActivity.startActivity(intent);
	}

	/**
	 * 提前获取参数
	 * @param ctx
	 * @param cpparam  计费参数
	 */
	public static void preGettingData(Activity ctx, String cpparam) {
		PayProxy.preGettingData(ctx, cpparam);
	}

	/**
	 * Fills the cashier created by startPay, so it may only run after mPayActivity is assigned;
	 * each early return calls payFail and leaves the start task unstarted.
	 */
	private static void InitData(Activity activity) {
		PayResultQuery.lastTradeNo = "";
		mPayActivity.mHelper = new PayPreferences(activity.getBaseContext());
		mPayActivity.netWork = AppUtils.getNetworkType(activity);
		mPayActivity.mHelper = new PayPreferences(activity);
		mPayActivity.mTmpHelper = new PayPreferences(activity, "pay_tmpkeyfile");
		mPayActivity.mLocalFeeHelper = new PayPreferences(activity, "pay_feefile");
		mPayActivity.startTime = TimeUtils.getCurrentTime();
		Logger.log("PayActivity", "onCreate()", "");
		TransInfoReporter.markTransFlag(mPayActivity);
		EventReporter.getInstance((Context) activity);
		EventReporter reporter = EventReporter.getInstance(activity);
		// The report string is the network type, an underscore and the operator: an IMSI that
		// matches no check gives the network type followed by _unknown, and a missing IMSI leaves
		// the string ending in the underscore.
		StringBuilder builder = new StringBuilder().append(AppUtils.getNetworkType(activity)).append("_");
		String imsi = AppUtils.getImsi(activity);
		String operator;
		if (!TextUtils.isEmpty(imsi)) {
			// 46000/46002/46007 are China Mobile network codes
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
				operator = "mobile";
			} else if (AppUtils.isUnicom(imsi)) {
				operator = "unicom";
			} else if (AppUtils.isTelecom(imsi)) {
				operator = "telecom";
			} else {
				operator = "unknown";
			}
		} else {
			operator = "";
		}
		reporter.report(1101, builder.append(operator).toString());
		DataCollector.getInstance().init(activity);
		mPayActivity.isLeadReg = false;
		if (mparmaMap == null) {
			mPayActivity.payFail();
			Logger.log("PayActivity", "onCreate()", "intent is null");
			return;
		}
		// WaresId takes the map's appid value, while ChargePoint takes waresid.
		mPayActivity.WaresId = (String) mparmaMap.get("appid");
		// Integer.parseInt throws NumberFormatException on a missing or non-numeric waresid,
		// quantity or price, and the payment then fails.
		try {
			mPayActivity.ChargePoint = Integer.parseInt((String) mparmaMap.get("waresid"));
			mPayActivity.Quantity = Integer.parseInt((String) mparmaMap.get("quantity"));
			mPayActivity.exOrderNo = (String) mparmaMap.get("exorderno");
			mPayActivity.price = Integer.parseInt((String) mparmaMap.get("price"));
		} catch (NumberFormatException e) {
			mPayActivity.payFail();
			Logger.log("PayActivity", "onCreate()", "invalid order parameters");
			return;
		}
		mPayActivity.signValue = (String) mparmaMap.get("signvalue");
		mPayActivity.cpPrivateInfo = (String) mparmaMap.get("cpprivateinfo");
		AcidReader.getInstance();
		mPayActivity.acid = AcidReader.getAcid(activity);
		mPayActivity.notifyUrl = (String) mparmaMap.get("notifyurl");
		// A null acid is replaced before it is passed to setChannel.
		if (mPayActivity.acid == null) {
			mPayActivity.acid = "";
		}
		// An empty value or the text null in any letter case becomes the empty string; for
		// example, notifyurl=NULL yields "".
		if (TextUtils.isEmpty(mPayActivity.notifyUrl) || mPayActivity.notifyUrl.equalsIgnoreCase("null")) {
			mPayActivity.notifyUrl = "";
		}
		if (TextUtils.isEmpty(mPayActivity.cpPrivateInfo)
				|| mPayActivity.cpPrivateInfo.equalsIgnoreCase("null")) {
			mPayActivity.cpPrivateInfo = "";
		}
		MyApplication.getInstance().setChannel(mPayActivity.acid);
		// The app_flag meta-data is parsed as JSON into a UsageRecord, and only its appUseSeq is
		// kept; a missing flag leaves mAppuseseq unchanged.
		String appFlag = AppUtils.getMetaData((Context) activity, "app_flag");
		if (!TextUtils.isEmpty(appFlag)) {
			UsageRecord record = new UsageRecord();
			record.fromJson(appFlag);
			mPayActivity.mAppuseseq = record.appUseSeq;
			Logger.verbose("key: appuseseq value: " + mPayActivity.mAppuseseq);
		}
		Logger.info("waresId:" + mPayActivity.WaresId);
		Logger.info("chargepoint:" + mPayActivity.ChargePoint);
		Logger.info("quantity:" + mPayActivity.Quantity);
		Logger.info("exorderno:" + mPayActivity.exOrderNo);
		Logger.info("price:" + mPayActivity.price);
		Logger.info("cpPrivateInfo:" + mPayActivity.cpPrivateInfo);
		Logger.info("notifyUrl:" + mPayActivity.notifyUrl);
		Logger.info("acid:" + mPayActivity.acid);
		PayAnalytics.trackGameCenterEvent("call_startpay", null);
		// Without a network the flow stops after the toast, and the payment fails.
		if (!AppUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			mPayActivity.payFail();
			return;
		}
		mPayActivity.mStartTask = new CashierStartTask(activity);
		ResourceHelper.init(activity);
		// The progress dialog is shown and stored on the cashier before the task starts, and the
		// session is reset to empty before each start.
		mPayActivity.mProgressDialog = AlipayDialogs.showProgressDialog(activity,
				ResourceHelper.getString("pay_networking", new Object[0]), false);
		PayService.getInstance().setSession("");
		// Only RETCODE_SUCCESS moves on to remotePricing(true); RETCODE_FAIL, RETCODE_CANCEL or
		// any other code ends in payFail.
		mPayActivity.mStartTask.start(activity, new IAccountCallback() {
			@Override
			public void onCallBackForApp(int retcode, String CPprivateInfo, String transdata) {
				Logger.debug("retcode:" + retcode);
				if (retcode == RETCODE_SUCCESS) {
					Looper.myLooper();
					mPayActivity.remotePricing(true);
					return;
				}
				mPayActivity.payFail();
			}
		});
	}
}
