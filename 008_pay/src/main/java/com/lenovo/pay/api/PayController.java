/*
 * Drives one payment inside PayManagerActivity. startPay parses the URL parameter string into a
 * map and logs the user in through LenovoIDApi quick login when not online. It then starts
 * PayCashier with the cached config and itself as result callback. onPayResult forwards the first
 * result to the integrator's callback and drops any later one. The static part mirrors
 * LenovoPayApi but keeps its own init and mode flags, so startPay requires initSdk or
 * initSingleSdk to have run in this process.
 */
package com.lenovo.pay.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.cashier.PayCashier;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.core.ConfigLoader;
import com.lenovo.pay.core.check.ApkPayChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class PayController implements IPayResultCallback {
	/**
	 * Integrator callback for the current payment; it is cleared after the first result, so it is
	 * invoked at most once.
	 */
	private IPayResultCallback payCallback;
	PayCashier payHelper = null;
	/**
	 * Set before the app id check, so even an init with an empty id lets startPay proceed.
	 */
	private static boolean initialized = false;

	public static void initSdk(Activity context, String sdkAppId)
	{
		initialized = true;
		if (TextUtils.isEmpty(sdkAppId)){
			Logger.error("open appID不能为空");
			return;
		}
		isSingleInit = false;

		AnalyticsReporter.init(context);

		// The config loaded here is what startPay later reads through
		// ConfigLoader.getCachedConfig.
		new ConfigLoader(context).load(context, sdkAppId, new InitNoOpCallback());
	}
	public static void initSingleSdk(Activity context, String sdkAppId, boolean isOpenLogin){
		initialized = true;
		if (TextUtils.isEmpty(sdkAppId)){
			Logger.error("open appID不能为空");
			return;
		}
		isSingleInit = true;

		AnalyticsReporter.init(context);

		// Without login enabled, the config is not loaded here.
		if (isOpenLogin){
			new ConfigLoader(context).load(context, sdkAppId, new SingleInitNoOpCallback());
		}

	}

    private static boolean isSingleInit = false;

	/**
	 * 单机预检测函数
	 * @param context
     * @param iResultCallback
     */
    public static void checkApkCanPay(Activity context, IApkCheckResultCallback iResultCallback) {
        ApkPayChecker.getInstance(context).check(iResultCallback);
    }

    /**
     * 调用支付入口，支付完成后sdk会将支付结果通过cpCallback回传给调用者
     * @param context 当前传入activity
     * @param sdkAppKey 用于支付校验的应用私钥
     * @param request 支付请求参数
     * @param cpCallback 通过该接口来回传支付结果
     */
	public static void pay(Activity context, String sdkAppKey,
			PayRequest request, IPayResultCallback cpCallback) {
		Log.e("paysdk", "sdkversion=2.4.2.0");

		if(TextUtils.isEmpty(sdkAppKey)){
			Toast.makeText(context, "支付密钥不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (cpCallback == null) {
            LenovoPayApi.e2cp("支付回调不能为空");

			return;
		}
		// isSingleInit here is this class's own flag, set only by initSdk and initSingleSdk and
		// not by LenovoPayApi.
		if(isSingleInit){
			Log.e("paysdk","LenovoPayApi-single pay");
			PayAfterCheck payAfterCheck = new PayAfterCheck(request, sdkAppKey, cpCallback, context);
			ApkPayChecker.getInstance(context).check(payAfterCheck);
		}else{
			Log.e("paysdk","LenovoPayApi-pay");
			// The same start of the cashier as after the single-player check.
			new PayAfterCheck(request, sdkAppKey, cpCallback, context).onResult(1);
		}
	}
    
    public final void startPay(Activity context, String sParamUrl, Handler handler, IPayResultCallback appCallbackListener) {
    	this.payCallback = appCallbackListener;
    	if (!initialized){
    		Logger.error("init函数没有调用，请检查");
    		return;
    	}
    	// A fresh cashier is created for each startPay; dispatchKeyEvent and
    	// dispatchActivityResult route events to it.
    	payHelper = new PayCashier();
    	payHelper.activity = context;
		// Without a callback there is nobody to report to, so the activity is closed before any
		// payment starts.
		if (payCallback == null) {
			Logger.debug("Frequent operation");
			context.finish();
			return;
		}
		Map params = parseParams(sParamUrl);
		// 未登录时先快速登录，登录结束后再发起支付
		if (LenovoIDApi.getStatus(context) != LOGIN_STATUS.ONLINE){
			// LoginCallback stores the token and resumes with payHelper.start on the UI thread,
			// using the map parsed above.
			LenovoIDApi.getStDataByQuickLogin(context, "checkout.example", new LoginCallback(this, context, params, handler), true, null);
			return;
		}
		payHelper.start(context, ConfigLoader.getCachedConfig(), params, this);
    }
    
    public final void onPayResult(int resultCode, String signValue, String resultInfo) {
    	Logger.debug("");
    	// Both branches forward and clear the callback in the same way; only the logging differs.
    	if (resultCode == LenovoPayApi.PAY_SUCCESS) {
			Logger.debug("signValue = " + signValue);
			Logger.debug("resultInfo = " + resultInfo);
			Logger.debug("Result = " + LenovoPayApi.PAY_SUCCESS);
			if(payCallback != null)
				payCallback.onPayResult(resultCode, signValue, resultInfo);
			payCallback = null;
		  	
		  	return;
		} else {
			Logger.debug("Result = " + resultCode);
			if(payCallback != null)
				payCallback.onPayResult(resultCode, signValue, resultInfo);
			payCallback = null;
			return;
		}
    }
    
	/**
	 * Example: "a=1&b=x%20y&c&d=1=2&e=" yields {a=1, b=x y}. c, d and e are dropped because their
	 * split does not give exactly two parts, and a value that fails to decode drops only that
	 * pair.
	 */
	private static Map parseParams(String str) {
        Map<String, String> params = new HashMap<String, String>();
        if (str == null || "".equals(str.trim())) {
            return params;
        }
        String[] items = str.split("&");
        for (String item : items) {
            if(!TextUtils.isEmpty(item)) {
                String[] keyValue = item.split("=");
                if(keyValue.length == 2) {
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
	
	/**
	 * Returns true only when the cashier consumed the key; otherwise the activity falls back to
	 * default handling.
	 */
	public final boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
		if (payHelper == null) {
			return false;
		}
        return payHelper.handleBackKey(keyCode, event);
	}
	public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		if (payHelper != null) {
			payHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
    public final void release() {
    	if (this.payHelper != null) {
    		PayCashier payHelper = this.payHelper;
    	}
    }
}
