/*
 * Bridges the public API to the cashier flow. The static init methods mark the SDK initialized,
 * start analytics and request plugin info; the listener for that request later runs the account
 * callback. The instance side is driven through IPayManager by a hosting activity: it parses the
 * parameter string, runs a quick login if the user is not online, and then runs a
 * PayFlowController. It receives the outcome itself as an IPayResultCallback and forwards it to
 * the caller. The initialized flag is static and shared by every instance, while payActivity and
 * resultCallback belong to the current payment.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.utility.Utility;
import com.lenovo.pay.mobile.activity.PayFlowController;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.service.PayInitializer;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.stats.AnalyticsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class PayProxy implements IPayManager, IPayResultCallback {

	/**
	 * Package-visible so that QuickLoginListener can start the flow on it after login; replaced on
	 * each startpay.
	 */
	PayFlowController payActivity = null;
	private static boolean initialized = false;
	/**
	 * The caller's listener for the current payment; cleared after one result so that a later
	 * result is not forwarded again.
	 */
	private IPayResultCallback resultCallback;

	public static void initWithAppId(Activity activity, String appId) {
		
		if (TextUtils.isEmpty(appId)) {
			LogUtil.e2cp("", "", "open appID不能为空");
			return;
		}
		// Set before the asynchronous plugin request returns, so startpay treats the SDK as
		// initialized even if that request fails.
		initialized = true;
		AnalyticsHelper.init(activity);
		final IAccountCallback accountInitCallback = new InitAccountCallback(activity, appId);
		fetchPluginInfo(activity, appId, accountInitCallback);
	}
	
	public static void initSingleWithAppId(Activity activity, String appId,boolean checkIsOnline) {
		initialized = true;
		if (TextUtils.isEmpty(appId)) {
			LogUtil.e2cp("", "", "open appID不能为空");
			return;
		}
		AnalyticsHelper.init(activity);
		final IAccountCallback accountInitCallback = new SingleInitAccountCallback(checkIsOnline, activity, appId);
		fetchPluginInfo(activity, appId, accountInitCallback);
	}


	private static void fetchPluginInfo(Activity activity, String appId,
			IAccountCallback accountInitCallback) {
		PluginInfoRequest request = new PluginInfoRequest();
		request.setAppId(appId);
		// Brand and device are joined by an underscore; for example, brand X and device y give
		// X_y.
		String platform = Build.BRAND + "_"+ Build.DEVICE;
		Log.i("paysdk", "getPayPluginInfo="+platform);
		request.setDeviceModel(platform);
		ServiceManager.getInstance().requestPluginsInfo(activity, request, new PluginInfoListener(accountInitCallback));
	}

	@Override
	public void startpay(Activity activity, String paramString, Handler handler, IPayResultCallback aIPayResultCallback) {
		resultCallback = aIPayResultCallback;
		// With no prior init, the app id is read from manifest meta-data lenovo.open.appid and
		// init runs, but this payment is dropped and startpay must be called again.
		if (!initialized) {
			LogUtil.e2cp("", "", "init函数没有调用，请检查");
			String appId = Utility.getLenovoMetaData("lenovo.open.appid",activity);				
			initWithAppId(activity, appId);
			return;
		}

		payActivity = new PayFlowController();
		payActivity.activity = activity;
		// A null callback means nothing could receive the result, so the hosting activity is
		// closed instead.
		if (resultCallback != null) {
			Map params = parseParams(paramString);
			// 未登录时先快速登录，登录后再进入支付流程
			if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
				LenovoIDApi.getStDataByQuickLogin(activity, "cashier.lenovomm.com",
						new QuickLoginListener(this, activity, params, handler), true, null);
				return;
			}
			payActivity.startPay(activity, PayInitializer.getConfig(), params, this);
			return;
		}
		LogUtil.e("PayProxy", "onCreate()", "Frequent operation");
		activity.finish();
	}

	@Override
	public void onPayResult(int result, String signValue, String resultInfo) {
		LogUtil.e("PayProxyActivity", "onActivityResult()", "");

		// Both branches forward the result once and clear the callback; success only adds logging.
		if (result == 1001) {
			LogUtil.e("PayProxy", "onActivityResult()", "signValue = " + signValue);
			LogUtil.e("PayProxy", "onActivityResult()", "resultInfo = " + resultInfo);
			LogUtil.e("PayProxy", "onActivityResult()", "Result = " + 1001);
			if (resultCallback != null)
				resultCallback.onPayResult(result, signValue, resultInfo);
			resultCallback = null;
		} else {
			LogUtil.e("PayProxy", "onActivityResult()", "Result = " + result);
			if (resultCallback != null)
				resultCallback.onPayResult(result, signValue, resultInfo);
			resultCallback = null;
		}
	}

	// 解析 key=value&key=value 形式的参数，值按 utf-8 解码
	private static Map parseParams(String paramString) {
		Map params = new HashMap<>();
		if (paramString != null && !"".equals(paramString.trim())) {
			String[] pairs = paramString.split("&");
			for (int index = 0; index < pairs.length; index++) {
				String pair = pairs[index];
				String[] keyValue;
				// Pairs without exactly one '=' are skipped: a=1=2 and flag are skipped, and so is
				// a=, because split drops the empty trailing part. A bad percent escape throws
				// IllegalArgumentException and drops only that pair.
				if (!TextUtils.isEmpty(pair) && (keyValue = pair.split("=")).length == 2) {
					try {
						params.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return params;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (payActivity == null)
			return false;
		return payActivity.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (payActivity != null)
			payActivity.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		if (payActivity != null) {
			PayFlowController controller = payActivity;
		}
	}
}
