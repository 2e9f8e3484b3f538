/*
 * Starts one payment's cashier and relays its result, choosing between two init paths and two
 * start flows through static flags. initSdk and initSingleSdk mark initCalled and clear
 * initialized, after which startpay builds a PayController from SdkInitializer's cached config.
 * initWithAppId and initSingleWithAppId set initialized and request plugin info, after which
 * startpay hands off to startPayFlow and PayInitializer's cached response. In both flows an
 * offline user goes through quick login first, and QuickLoginListener starts the controller
 * afterwards. The proxy is also the controller's result callback: it relays the first result to
 * the app callback, then drops the callback, and forwards key and activity-result events to the
 * current controller.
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
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.mobile.activity.PayController;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.service.PayInitializer;
import com.lenovo.pay.service.SdkInitializer;
import com.lenovo.pay.service.ServiceManager;
import com.lenovo.pay.service.message.request.PluginInfoRequest;
import com.lenovo.pay.stats.AnalyticsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class PayProxy implements IPayManager, IPayResultCallback {
	/**
	 * The app's callback for the current payment; onPayResult clears it after forwarding, so later
	 * results are dropped.
	 */
	private IPayResultCallback resultCallback;
    /**
     * Package-visible so QuickLoginListener can start it after login. It stays null until startpay
     * creates it, so before then onKeyDown returns false and onActivityResult does nothing.
     */
    PayController payHandler = null;

    /**
     * Set by initSdk or initSingleSdk, even when appID is empty. Until then startpay does nothing
     * (unless 009's initWithAppId ran).
     */
    private static boolean initCalled = false;
	/**
	 * 009's: set by initWithAppId/initSingleWithAppId, cleared by initSdk/initSingleSdk. While it is
	 * set, startpay runs 009's body, startPayFlow.
	 */
	static boolean initialized = false;
    
	public PayProxy() {
		
	}
	
	public static void initSdk(Activity activity, String appID) {
		initCalled = true;
		// Clearing initialized sends later startpay calls down this path even if initWithAppId ran
		// earlier.
		initialized = false;
        if (TextUtils.isEmpty(appID))
        {
        	LogUtil.e2cp("", "", "open appID不能为空");
            return;
        }
        // Analytics init runs before login, and login gets a callback that ignores the outcome, so
        // nothing here waits for or reacts to the login result.
        AnalyticsReporter.reportInit(activity);
        SdkInitializer sdk = new SdkInitializer(activity);
        sdk.login(activity, appID, new DefaultAccountCallback());
	}
	
	/**
	 * 009's init. Needs a non-empty appId. It starts analytics, which throws if the manifest has no
	 * appid key, then fetches plugin info, and a successful reply runs InitAccountCallback.
	 */
	public static void initWithAppId(Activity activity, String appId) {
		// Set before the appId check, so startpay takes startPayFlow even when this call returns
		// early on an empty appId.
		initialized = true;
		
		if (TextUtils.isEmpty(appId)) {
			LogUtil.e2cp("", "", "open appID不能为空");
			return;
		}
		AnalyticsHelper.init(activity);
		final IAccountCallback accountInitCallback = new InitAccountCallback(activity, appId);
		fetchPluginInfo(activity, appId, accountInitCallback);
	}
	
	/**
	 * Same sequence as initWithAppId, but the plugin-info reply goes to SingleInitAccountCallback,
	 * which also receives checkIsOnline.
	 */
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
		// The model sent is brand and device joined by an underscore; for example, brand "acme"
		// and device "x1" give "acme_x1".
		String platform = Build.BRAND + "_"+ Build.DEVICE;
		Log.i("paysdk", "getPayPluginInfo="+platform);
		request.setDeviceModel(platform);
		ServiceManager.getInstance().requestPluginsInfo(activity, request, new PluginInfoListener(accountInitCallback));
	}

	/**
	 * Unlike initSdk, login runs only when execLogin is true; analytics init runs either way once
	 * appID is non-empty.
	 */
	public static void initSingleSdk(Activity activity, String appID, boolean execLogin)
	{
		initCalled = true;
		initialized = false;
        if (TextUtils.isEmpty(appID))
        {
        	LogUtil.e2cp("", "", "open appID不能为空");
            return;
        }
        AnalyticsReporter.reportInit(activity);
        if (execLogin)
		{
        	SdkInitializer sdk = new SdkInitializer(activity);
            sdk.login(activity, appID, new EmptyAccountCallback());
		}		
	}
	
    @Override
    public final void startpay(final Activity activity, final String param, final Handler handler, IPayResultCallback resultCallback)
    {    	 
    	 // Stored before any check, so even a call that returns early replaces the previous
    	 // payment's callback.
    	 this.resultCallback = resultCallback;
    	 // Whichever init ran last decides the flow, because the SDK inits clear this flag and the
    	 // AppId inits set it.
    	 if (initialized)
    	 {
    		 startPayFlow(activity, param, handler, resultCallback);
    		 return;
    	 }
    	 
	     if (!initCalled) 
	     {
		     	LogUtil.e2cp("", "", "init函数没有调用，请检查");
		     	return;
	     }
    	 // A new controller for each call replaces any earlier one, so key and result events reach
    	 // this payment's controller.
    	 payHandler = new PayController();
    	 payHandler.activity = activity;
         // With a null app callback the activity is finished, since onPayResult would have no
         // callback to forward the result to.
         if (resultCallback != null)
         {
             // The signed parameter string is parsed before the login check so that both the
             // direct path and the quick-login path start the controller with the same map.
             Map params = parseParams(param);
             // When the user is not ONLINE, quick login runs and this call returns;
             // QuickLoginListener later starts payHandler with the same params and handler.
             if (LOGIN_STATUS.ONLINE != LenovoIDApi.getStatus(activity))
             {
                 LenovoIDApi.getStDataByQuickLogin(activity, 
                     "cashier.example",
                     new QuickLoginListener(this, activity, params, handler), 
                     true, null);
                 return;
             }
             // The proxy passes itself as the result callback, so every result goes through
             // onPayResult before reaching the app.
             payHandler.init(activity, SdkInitializer.getCachedConfig(), params, this);
         }
         else
         {
             LogUtil.e("PayProxy", "onCreate()", "Frequent operation");
             activity.finish();
         }
    }
	
    
	/**
	 * 009's startpay: its cashier runs on PayInitializer's cached init reply, paying through
	 * PaymentStarter and charging through ApkChargeManager.
	 */
	private void startPayFlow(Activity activity, String paramString, Handler handler, IPayResultCallback aIPayResultCallback) {
		resultCallback = aIPayResultCallback;
		// When reached without the AppId init, this reads the app id from the "lenovo.open.appid"
		// manifest metadata and runs initWithAppId instead of starting the payment.
		if (!initialized) {
			LogUtil.e2cp("", "", "init函数没有调用，请检查");
			String appId = Utility.getLenovoMetaData("lenovo.open.appid",activity);				
			initWithAppId(activity, appId);
			return;
		}

		payHandler = new PayController();
		payHandler.activity = activity;
		if (resultCallback != null) {
			Map params = parseParams(paramString);
			// 未登录时先快速登录，登录后再进入支付流程
			if (LenovoIDApi.getStatus(activity) != LOGIN_STATUS.ONLINE) {
				LenovoIDApi.getStDataByQuickLogin(activity, "cashier.lenovomm.com",
						new QuickLoginListener(this, activity, params, handler), true, null);
				return;
			}
			// Uses PayController.startPay with PayInitializer's cached response, where the other
			// flow calls init with SdkInitializer's cached config.
			payHandler.startPay(activity, PayInitializer.getCacheResponse(), params, this);
			return;
		}
		LogUtil.e("PayProxy", "onCreate()", "Frequent operation");
		activity.finish();
	}

	@Override
    public final void onPayResult(int resultCode, String signValue, String resultInfo)
    {
        LogUtil.e("PayProxyActivity", "onActivityResult()", "");
        // Both branches forward the same arguments and clear the callback; they differ only in
        // logging, with signValue and resultInfo logged on PAY_SUCCESS (1001).
        if (resultCode == LenovoPayApi.PAY_SUCCESS)
        {
            LogUtil.e("PayProxy", "onActivityResult()", "signValue = " + signValue);
            LogUtil.e("PayProxy", "onActivityResult()", "resultInfo = " + resultInfo);
            LogUtil.e("PayProxy", "onActivityResult()", "Result = " + LenovoPayApi.PAY_SUCCESS);
            if (resultCallback != null)
            {
                resultCallback.onPayResult(resultCode, signValue, resultInfo);
            }
            // Clearing here means a second result from the same controller reaches no one.
            resultCallback = null;
        }
        else
        {
            LogUtil.e("PayProxy", "onActivityResult()", "Result = " + resultCode);
            if (resultCallback != null)
            {
                resultCallback.onPayResult(resultCode, signValue, resultInfo);
            }
            resultCallback = null;
        }
    }
	
    /**
     * Turns "a=1&b=x%20y" into {a=1, b=x y}. Null or blank input gives an empty map rather than
     * null, and a repeated key keeps its last value.
     */
    private static Map parseParams(String string) {
		Map map = new HashMap();
		if (string == null || "".equals(string.trim())) {
			return map;
		}
		String[] params = string.split("&");
		for (String temp : params) {
			if (TextUtils.isEmpty(temp)) {
				continue;
			}
			String[] item = temp.split("=");
			// Only pairs that split into exactly two parts are kept: "c", "k=" (split drops the
			// trailing empty part) and "a=b=c" are all skipped.
			if (item.length != 2) {
				continue;
			}
			// A malformed % escape throws IllegalArgumentException; that pair is skipped and the
			// rest of the pairs still parse.
			try {
				map.put(item[0], URLDecoder.decode(item[1], "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Before startpay creates a controller, keys are not consumed, so the activity's default
        // key handling applies.
        if (payHandler == null)
        {
            return false;
        }
        return payHandler.onKeyDown(keyCode, event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (payHandler != null)
        {
            payHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        if (payHandler != null)
        {
        }
    }
}
