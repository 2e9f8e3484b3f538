/*
 * Routes a host app's payment calls into a PayController. init records context, app ID and SDK
 * type in MyApplication and sets up the helpers. startpay then builds a controller, turns the
 * token into a parameter map and starts it with this object as the result callback. The outcome
 * returns through onPayResult, which forwards it to the caller's callback and then clears it. Key,
 * activity-result, dialog and destroy events go to the controller when one exists, otherwise to
 * the static mPayActivity. init must run before startpay, which otherwise logs and returns.
 */
package com.lenovo.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.iapppay.PayInitializer;
import com.iapppay.a_2;
import com.lenovo.a.SdkHelper;
import com.lenovo.acid.AcidReader;
import com.lenovo.analytics.ActivityReporter;
import com.lenovo.analytics.PayAnalytics;
import com.lenovo.mpay.ifmgr.IPayManager;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayUtils;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.ResultChecker;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PrefetchHelper;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DebugFlags;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.InfoReporter;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {

	/**
	 * Fallback target for input and lifecycle events; nothing in this class assigns it.
	 */
	public static PayCashier mPayActivity = null;
	/**
	 * Set as soon as init is entered, even when its later checks stop setup, and tested by
	 * startpay.
	 */
	public static boolean mInitCalled = false;
	private static PayProxy instance;
	/**
	 * Caller's callback for the current payment; each onPayResult clears it, so later results are
	 * dropped until startpay sets it again.
	 */
	private IPayResultCallback payResultCallback;
	// 002's cashier, set by startpay (PayManagerActivity started by SDKApi.startPayController).
	private PayController payService = null;

	public static PayProxy getInstance() {
		if (null == instance)
			instance = new PayProxy();
		return instance;
	}

	/**
	 * Context, app ID and sdkType are stored before validation, so MyApplication holds them even
	 * when an empty appID or an sdkType above 1 stops the rest of setup. sdkType 0 turns on the
	 * debug flag and test mode; any other value not above 1, such as -1, turns both off.
	 */
	public static void init(Activity activity, int sdkType, String appID) {
		mInitCalled = true;
		MyApplication.getInstance().mAppcontext = activity
				.getApplicationContext();
		MyApplication.getInstance().mAppID = appID;
		MyApplication.getInstance().mSdkType = sdkType;

		if (TextUtils.isEmpty(appID)) {
			Logger.print("appID不能为空");
			return;
		}

		if (sdkType > 1) {
			Logger.print("sdkType只能为0或者1");
			return;
		}

		new ActivityReporter().report(activity, "");
		PayAnalytics.initTracker((Context) activity);
		AcidReader.getInstance();
		a_2.a(activity, appID, AcidReader.getAcid(activity));
		if (sdkType == 0) {
			DebugFlags.isDebug = true;
		} else {
			DebugFlags.isDebug = false;
		}
		// 002's init, for its PayController flavour.
		new InfoReporter().reportInfo(activity, "");
		SdkHelper.init();
		PayInitializer.init(activity, appID, SdkHelper.getAppKey(activity));
		PayConfig.testMode = sdkType == 0;
	}

	/**
	 * 预先获取数据
	 */
	public static void preGettingData(Activity activity, String payParams) {
		PrefetchHelper.preload(activity, payParams);
	}

	/**
	 * The callback is stored before the init check, so even an early return replaces the previous
	 * one. With a callback, the token, in the form key1=value1&key2=value2, is parsed and passed
	 * to the controller; without one, the activity is finished.
	 */
	public void startpay(Activity activity, boolean debug, String token,
			Handler handler, IPayResultCallback callback) {
		this.payResultCallback = callback;

		if (mInitCalled == false) {
			Logger.log("init函数没有调用，请检查");
			return;
		}

		// A new controller per call replaces any earlier one. Once it is non-null, the event
		// methods below send their calls to it instead of mPayActivity.
		payService = new PayController();
		payService.activity = activity;

		Logger.log("PayProxy", "startpay()",
				"Service URL = http://pay-dev.example:6488/");
		// 当回调为空的时候，退出当前activity，并且置callback为空
		if (this.payResultCallback != null) {
			// token 格式为 key1=value1&key2=value2
			payService.start(activity, parseUrlParamToMap(token), PayProxy.this);
		} else {
			Logger.log("PayProxy", "onCreate()", "Frequent operation");
			activity.finish();
			if (this.payResultCallback != null)
				this.payResultCallback.onPayResult(-1, "", "");
			this.payResultCallback = null;
		}
	}

	/**
	 * Returns the plain concatenation, e.g. "a", "b", "c" gives "abc", and writes it to the error
	 * log; no hashing is done here.
	 */
	public String Sign(String paramName, String paramType, String paramValue) {
		String unSignValue = paramName + paramType + paramValue;
		Log.e("tag", "unSignValue:" + unSignValue);
		return unSignValue;
	}

	/**
	 * Joins the fields in order and appends sign_type as a decimal, e.g. ("s", "m", "t", "u", 2)
	 * gives "smtu2".
	 */
	public String Sign_Login_Callback(String systemCode, String memberId,
			String token, String username, long sign_type) {
		String unSignValue = systemCode + memberId + token + username
				+ sign_type;

		Log.e("tag", "unSignValue:" + unSignValue);

		return unSignValue;
	}

	/**
	 * Returns the lowercase hex MD5 of s, or "" if the digest cannot be created. Each char is cast
	 * to a single byte before hashing.
	 */
	public static String MD5(String s) {
		MessageDigest messagedigest = null;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (Exception Exception) {
			Exception.printStackTrace();
			return "";
		}
		byte md5[] = new byte[s.toCharArray().length];
		for (int n = 0; n < s.toCharArray().length; n++) {
			md5[n] = (byte) s.toCharArray()[n];
		}
		byte md5Bytes[] = messagedigest.digest(md5);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Pads values below 16 so every byte yields two hex digits, e.g. 10 becomes "0a"
			// rather than "a", giving 32 characters in total.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	@Override
	public void onPayResult(int ret, String signvalue, String resultInfo) {
		Logger.log("PayProxyActivity", "onActivityResult()", "");
		if (ret == PayResult.PAY_SUCCESS) {
			
			Logger.log("PayProxy", "onActivityResult()", "signValue = "
					+ signvalue);
			Logger.log("PayProxy", "onActivityResult()", "resultInfo = "
					+ resultInfo);
			Logger.log("PayProxy", "onActivityResult()", "Result = " + ret);
			if (payResultCallback != null)
				payResultCallback.onPayResult(ret, signvalue, resultInfo);

			payResultCallback = null;
		} else {
			
			Logger.log("PayProxy", "onActivityResult()", "Result = " + ret);
			if (payResultCallback != null && payService != null)
				payResultCallback.onPayResult(ret, "", "");
			else if (payResultCallback != null)
				payResultCallback.onPayResult(ret, signvalue, resultInfo);

			payResultCallback = null;
		}
	}

	@Override
	public Map parseUrlParamToMap(String url) {
		Map map = new HashMap();
		if (null == url || "".equals(url.trim())) {
			return map;
		}
		String[] params = url.split("&");
		for (String param : params) {
			if (param == "" || param == null) {
				continue;
			} else {
				String[] values = param.split("=");
				if (values.length == 2) {
					map.put(values[0], values[1]);
				}
			}
		}

		return map;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (payService != null)
			return payService.onKeyDown(keyCode, event);
		if (mPayActivity == null) {
			return false;
		} else {
			return mPayActivity.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (payService != null)
			payService.onActivityResult(requestCode, resultCode, data);
		else if (mPayActivity != null) {
			mPayActivity.onActivityResult(requestCode, resultCode, data);
		}

	}

	// 处理支付宝支付结果
	@Override
	public void onHandler(Message msg) {
		// Acts only while a controller exists and only on messages with what == 2, whose obj must
		// be the result string.
		if (payService == null)
			return;
		PayController controller = payService;
		if (msg.what != 2)
			return;
		try {
			String strRet = (String) msg.obj;
			Logger.log("AliPayHandler", "handleMessage()", "strRet2: "
					+ strRet);
			try {
				// 结果格式不符时抛出异常
				strRet.substring(strRet.indexOf("memo=") + "memo=".length(),
						strRet.indexOf(";result="));
				ResultChecker checker = new ResultChecker(strRet,
						controller.activity);
				// A value of 1 also shows the pay_check_sign_failed alert. Only a value of 2 with
				// resultStatus "9000" passes nulls to onAlipayResult, logged as the start of a
				// result query. Every other outcome reports RESULT_FAIL with "9999".
				int retVal = checker.check();
				EventReporter.getInstance(controller.activity).report(1901,
						checker.resultStatus);
				Logger.debug("resultChecker.resultStatus "
						+ checker.resultStatus);
				Logger.log("AliPayHandler", "handleMessage()", "retVal: "
						+ retVal);
				if (retVal == 1) {
					Activity activity = controller.activity;
					ResourceHelper.getInstance(controller.activity);
					AliPayUtils.showAlert(activity, "提示", ResourceHelper
							.getString("pay_check_sign_failed", new Object[0]));
					controller.onAlipayResult(PayResultQuery.RESULT_FAIL,
							"9999");
					return;
				}
				if (retVal == 0) {
					controller.onAlipayResult(PayResultQuery.RESULT_FAIL,
							"9999");
					return;
				}
				if (retVal == 2 && "9000".equals(checker.resultStatus)) {
					Logger.log("AliPayHandler", "handleMessage()",
							"alipay pay finish and start query PayResult");
					controller.onAlipayResult((String) null, (String) null);
					return;
				}
				controller.onAlipayResult(PayResultQuery.RESULT_FAIL, "9999");
			} catch (Exception e) {
				Logger.log("AliPayHandler", "handleMessage()", e.toString());
				controller.onAlipayResult(PayResultQuery.RESULT_FAIL, "9999");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Only the controller is told; mPayActivity gets no destroy call from here.
		if (payService != null)
			payService.onDestroy();
	}

	@Override
	public void onStop() {

	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Without a controller, null is returned and no dialog is supplied.
		if (payService != null)
			return payService.onCreateDialog(id);
		return null;
	}

	@Override
	public void onResume() {
		if (mPayActivity != null) {
			mPayActivity.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mPayActivity != null) {
			mPayActivity.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mPayActivity != null) {
			mPayActivity.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mPayActivity != null) {
			mPayActivity.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onRestart() {
		if (mPayActivity != null) {
			mPayActivity.onRestart();
		}
	}

	@Override
	public void onStart() {
		if (mPayActivity != null) {
			mPayActivity.onStart();
		}
	}
}
