/*
 * Entry point of the payment SDK. init stores the appID and sdk type in MyApplication and sets up
 * reporting and PayInitializer. startpay then parses a key=value token, creates a PayController
 * and starts a payment with this object as its callback. Results pass through onPayResult, which
 * forwards them once to the caller's callback. The host activity must forward its key,
 * activity-result, destroy and dialog events and its Alipay handler messages to the current
 * controller, and init must run before startpay.
 */
package com.lenovo.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.iapppay.PayInitializer;
import com.lenovo.a.SdkHelper;
import com.lenovo.mpay.ifmgr.IPayManager;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.mobile.iapppaysecservice.auth.PayController;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PrefetchHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayUtils;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.ResultChecker;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayConfig;
import com.lenovo.stats.EventReporter;
import com.lenovo.stats.InfoReporter;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {

	private PayController payService = null;
	private IPayResultCallback callback;
	private static boolean initialized = false;

	/**
	 * 
	 * @param activity
	 * @param sdkType
	 *            0测试；1，正式
	 * @param appID
	 *            平台的appID
	 */
	public static void init(Activity activity, int sdkType, String appID) {
		// The flag and the MyApplication fields are set before the checks below, so they hold the
		// given values even when init returns early.
		PayProxy.initialized = true;
		MyApplication.getInstance().mAppcontext = activity
				.getApplicationContext();
		MyApplication.getInstance().mAppID = appID;
		MyApplication.getInstance().mSdkType = sdkType;

		if (TextUtils.isEmpty(appID)) {
			Logger.log("appID不能为空");
			return;
		}
		// Only values above 1 are rejected; a negative sdkType passes and the else branch below
		// sets testMode to false.
		if (sdkType > 1) {
			Logger.log("sdkType只能为0或者1");
			return;
		}

		new InfoReporter().reportInfo(activity, "");

		SdkHelper.init();
		PayInitializer.init(activity, appID, SdkHelper.getAppKey(activity));

		if (sdkType == 0) {
			PayConfig.testMode = true;
		} else {
			PayConfig.testMode = false;
		}
	}

	/**
	 * Returns the plain concatenation with no separator, e.g. ("s", "10", "5") gives "s105"; no
	 * hash is applied here, so a caller needing a digest passes the result to MD5.
	 */
	public String Sign(String spSecret, String spId, String orderAmt) {
		StringBuilder sb = new StringBuilder();
		sb.append(spSecret).append(spId).append(orderAmt);
		String unSignValue = sb.toString();
		Log.e("tag", "unSignValue built");
		return unSignValue;
	}

	public String Sign_Login_Callback(String spSecret, String money,
			String orderDate, String pay_result, long access_token) {
		StringBuilder sb = new StringBuilder();
		sb.append(spSecret).append(money).append(orderDate).append(pay_result)
				.append(access_token);
		String unSignValue = sb.toString();
		Log.e("tag", "unSignValue built");
		return unSignValue;
	}

	/**
	 * Returns "" if the MD5 algorithm is unavailable. Each char is cast to a byte, keeping only
	 * its low 8 bits, so text outside Latin-1 is not hashed as its UTF-8 bytes.
	 */
	public static String MD5(String s) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		byte[] byteArray = new byte[s.toCharArray().length];
		for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = (byte) s.toCharArray()[i];
		}
		byte[] md5Bytes = messageDigest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads values below 16 so every byte gives two hex characters, e.g. 0x0a gives "0a",
			// making the result 32 characters long.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/**
	 * 预先获取数据
	 */
	public static void preGettingData(Activity activity, String payParams) {
		PrefetchHelper.preload(activity, payParams);
	}

	public void startpay(Activity activity, boolean debug, String token,
			Handler handler, IPayResultCallback callback) {
		this.callback = callback;

		if (initialized == false) {
			Logger.log("init函数没有调用，请检查");
			return;
		}

		// A new controller is made on every call and registered in MyApplication, replacing the
		// earlier one; all forwarding methods below act on this latest one.
		payService = new PayController();
		payService.activity = activity;
		MyApplication.getInstance().init(payService);

		Logger.log("PayProxy", "startpay()",
				"Service URL = http://pay-dev.example:6488/");
		// 当回调为空的时候，退出当前activity，并且置callback为空
		if (this.callback != null) {
			// token 格式为 key1=value1&key2=value2
			String token_str = token;
			// Splits the token on & and then =, e.g. "a=1&b=2" gives {a=1, b=2}; a piece such as
			// "c" or "d=x=y" is dropped, and a null or blank token gives an empty map.
			Map<String, String> map = new HashMap<String, String>();
			if (token_str != null && !"".equals(token_str.trim())) {
				String[] temp = token_str.split("&");
				for (String ary : temp) {
					if (ary != "" && ary != null) {
						String[] tmp = ary.split("=");
						if (tmp.length == 2)
							map.put(tmp[0], tmp[1]);
					}
				}
			}
			payService.start(activity, map, PayProxy.this);
		} else {
			// With no callback there is nobody to notify, so the activity is finished and no
			// payment starts.
			Logger.log("PayProxy", "onCreate()", "Frequent operation");
			activity.finish();
			if (this.callback != null)
				this.callback.onPayResult(-1, "", "");
			this.callback = null;
		}
	}

	@Override
	public void onPayResult(int result_code, String signValue,
			String resultInfo) {
		Logger.log("PayProxyActivity", "onActivityResult()", "");

		// Only result code 1001 forwards signValue and resultInfo; any other code reaches the
		// caller with empty strings.
		if (result_code == 1001) {
			Logger.log("PayProxy", "onActivityResult()", "signValue = "
					+ signValue);
			Logger.log("PayProxy", "onActivityResult()", "resultInfo = "
					+ resultInfo);
			Logger.log("PayProxy", "onActivityResult()", "Result = 1001");
			if (callback != null)
				callback.onPayResult(result_code, signValue, resultInfo);
			// Clearing the callback makes the result reach the caller at most once per startpay.
			callback = null;
		} else {
			Logger.log("PayProxy", "onActivityResult()", "Result = "
					+ result_code);
			if (callback != null)
				callback.onPayResult(result_code, "", "");
			callback = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false, leaving the key unhandled, until startpay has created a controller.
		if (payService == null)
			return false;
		return payService.onKeyDown(keyCode, event);
	}

	// A Activity --> onActivityResult --> 调用本函数 --> 调用 支付 app Activity
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (payService != null)
			payService.onActivityResult(requestCode, resultCode, data);
	}

	// A Activity ondestroy --> 调用本函数 --> 调用 支付 app Activity
	public void onDestroy() {
		if (payService != null)
			payService.onDestroy();
	}

	// 支付界面
	// A Activity --> onCreateDialog --> 调用本函数
	public Dialog onCreateDialog(int id) {
		if (payService != null)
			return payService.onCreateDialog(id);
		return null;
	}

	/**
	 * These lifecycle hooks only log; nothing is forwarded to the controller.
	 */
	public void onResume() {
		if (payService != null)
			Logger.log("PayActivity", "onResume()", "");
	}

	public void onPause() {
		if (payService != null)
			Logger.log("PayActivity", "onPause()", "");
	}

	public void onSaveInstanceState(Bundle outState) {
		if (payService != null)
			Logger.log("PayActivity", "onSaveInstanceState()", "");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (payService != null)
			Logger.log("PayActivity", "onConfigurationChanged()", "");
	}

	public void onRestart() {
		if (payService != null)
			Logger.log("PayActivity", "onRestart()", "");
	}

	public void onStart() {
		if (payService != null)
			Logger.log("PayActivity", "onStart()", "");
	}

	public void onStop() {
		if (payService != null)
			Logger.log("PPayActivity", "onStop()", "");
	}

	// 处理支付宝支付结果
	public void onHandler(Message msg) {
		// Ignores messages that arrive before startpay has created a controller, and any message
		// whose what is not 2.
		if (payService == null)
			return;
		PayController controller = payService;
		if (msg.what != 2)
			return;
		// The outer catch handles errors outside the inner try, such as msg.obj not being a
		// String; it only prints the trace and does not notify the controller.
		try {
			String strRet = (String) msg.obj;
			Logger.log("AliPayHandler", "handleMessage()", "strRet2: "
					+ strRet);
			// The substring call only checks the format: if ";result=" is missing, substring
			// throws and the inner catch reports failure; a null msg.obj fails the same way.
			try {
				// 结果格式不符时抛出异常
				strRet.substring(strRet.indexOf("memo=") + "memo=".length(),
						strRet.indexOf(";result="));
				ResultChecker checker = new ResultChecker(strRet,
						controller.activity);
				// resultStatus is reported under event 1901 before retVal is examined, so it is
				// sent whatever the outcome.
				int retVal = checker.check();
				EventReporter.getInstance(controller.activity).report(1901,
						checker.resultStatus);
				Logger.debug("resultChecker.resultStatus "
						+ checker.resultStatus);
				Logger.log("AliPayHandler", "handleMessage()", "retVal: "
						+ retVal);
				// retVal 1 shows an alert with the pay_check_sign_failed string before reporting
				// failure.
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
				// Only retVal 2 with resultStatus "9000" counts as finished, passing nulls so the
				// controller starts a result query; any other combination, e.g. retVal 2 with
				// another status, reaches the failure call below.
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
}
