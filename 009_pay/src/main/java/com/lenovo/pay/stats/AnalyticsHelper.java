/*
 * Holds shared state for statistics events in static fields and sends the events through
 * AnalyticsTracker. init must run first: it initializes the tracker, stores the context and the
 * open app id, and starts UserIdFetchTask. That task fills userId in the background and then has
 * InitHandler send a one-time Init event. trackAction, trackPayment and trackError each build a
 * ParamMap with the open app id, the fixed channel extras and fields for their event, and send it
 * as a GameCenterEvent.
 */
package com.lenovo.pay.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.service.message.parameter.PayInfo;

/**
 * Static helper that sends statistics events. Every event carries openappid and a lenovoid, taken
 * from the fetched userId or, while that is empty, from PayInfo.
 */
public final class AnalyticsHelper {
	
	/**
	 * Written on UserIdFetchTask's background thread and read by the event methods.
	 */
	static String userId;
	static Context context;
	/**
	 * Guards the Init event so that InitHandler sends it at most once per process.
	 */
	static boolean initialized = false;
	static String openAppId = "";
			
	/**
	 * Created when the class loads, so the handler binds to the looper of the thread that first
	 * touches AnalyticsHelper.
	 */
	static Handler handler = new InitHandler();
	
	public static void init(Context context) {
		AnalyticsTracker.getInstance().initialize(context);
		LogUtil.e("联想统计：SDK初始化 …… 成功");
		AnalyticsHelper.context = context;
		// Taken from meta-data lenovo.open.appid, else lenovoid:realm; if both are missing init
		// throws, so the manifest must contain one of them.
		String openAppId = getMetaData("lenovo.open.appid",context);
		if (TextUtils.isEmpty(openAppId)) {
			openAppId = getMetaData("lenovoid:realm",context);
			if (TextUtils.isEmpty(openAppId)) {
				throw new RuntimeException("cannot get appid in LenovoGameApi!");
			}
		}
		AnalyticsHelper.openAppId = openAppId;
		// Each init call starts a new fetch, but the Init event is still sent only once because of
		// initialized.
		new UserIdFetchTask().execute();
	}
	
	/**
	 * Returns null when the manifest has no meta-data bundle, when the key is absent or not a
	 * string, or when any exception occurs.
	 */
	private static String getMetaData(String key, Context context) {
		try {
			String value = null;
			PackageManager pm = context.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle == null) {
				return null;
			}
			if (bundle.getString(key) == null) {
				return null;
			}
			value = bundle.getString(key);
			return value;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Until setPayInfo runs, trackAction sends these as empty strings, except price, which is sent
	 * as 0.
	 */
	private static String appId;
	private static int wareId;
	private static int price;
	private static String transactionId;
	
	/**
	 * Stores the order that the later events carry; the cashier calls it when a payment starts.
	 */
	public static void setPayInfo(String appId, int wareId, int price) {
		AnalyticsHelper.appId = appId;
		AnalyticsHelper.wareId = wareId;
		AnalyticsHelper.price = price;
	}
	
	public static void trackAction(String action) {
		ParamMap paramMap = new ParamMap();
		
		paramMap.putExtra("lenovoid", TextUtils.isEmpty(userId) ? PayInfo.getInstance().lenovoId : userId);
		paramMap.putExtra("appid", appId == null ? "" : appId);
		// A wareId of 0 counts as unset: 0 is sent as an empty string and 12 is sent as "12".
		paramMap.putExtra("waresid", wareId == 0 ? "" : wareId+"");
		paramMap.putExtra("transid", transactionId == null ? "" : transactionId);
		
		paramMap.putExtra("resultcode", "");
		paramMap.putExtra("price", price+"");
		
		paramMap.putExtra("openappid", openAppId);
		paramMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.6.3");
		paramMap.putExtra("SPECIAL_TOKEN",
				"YOUR_SPECIAL_TOKEN");
		paramMap.putExtra("SPECIAL_V_CODE", "1");
		paramMap.putExtra("SPECIAL_CHANNEL", "lestore");
		try {
			// An empty action name becomes the literal "action" so the event is still sent;
			// tracker exceptions are reported through trackThrowable and not rethrown.
			if (TextUtils.isEmpty(action)){
				action = "action";
			}
			AnalyticsTracker.getInstance().trackEvent("GameCenterEvent",
					action,null, 0, paramMap);
		} catch (Exception e) {
			AnalyticsTracker.getInstance().trackThrowable(e);
		}
	}
	
	
	/**
	 * 
	 * @param action 事件名，为空时使用 "action"
	 * @param resCode 结果码
	 * @param amount 支付金额
	 * @param transactionId 交易号
	 * @param errorCode 错误码
	 */
	public static void trackPayment(String action, String resCode, int amount, String transactionId, String errorCode) {
		ParamMap paramMap = new ParamMap();
		paramMap.putExtra("transid", transactionId == null ? "" : transactionId);
		paramMap.putExtra("errorCode", errorCode == null ? "" : errorCode);
		paramMap.putExtra("resultcode", resCode == null ? "" : resCode);
		paramMap.putExtra("cardtype", "");
		// An amount of 0 is sent empty, while price always comes from the last setPayInfo call.
		paramMap.putExtra("amount", amount == 0 ? "" : amount+"");
		
		paramMap.putExtra("price", price+"");
		paramMap.putExtra("openappid", openAppId);
		paramMap.putExtra("lenovoid", TextUtils.isEmpty(userId) ? PayInfo.getInstance().lenovoId : userId);
		
		paramMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.6.3");
		paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
		paramMap.putExtra("SPECIAL_V_CODE", "1");
		paramMap.putExtra("SPECIAL_CHANNEL", "lestore");
		try {
			if (TextUtils.isEmpty(action)){
				action = "action";
			}
			AnalyticsTracker.getInstance().trackEvent("GameCenterEvent",
					action,null,0,paramMap);
		} catch (Exception e) {
			AnalyticsTracker.getInstance().trackThrowable(e);
		}
	}
	
	/**
	 * 
	 * @param errorPosition 错误位置
	 * @param errorCode 错误码
	 */
	public static void trackError(String action, String errorPosition, String errorCode) {
		ParamMap paramMap = new ParamMap();
		// errorPosition goes into indexed slot 1 and is also used as the event label; a null
		// errorCode becomes an empty cause.
		paramMap.put(1,"param", errorPosition);
		paramMap.put(2,"cause", errorCode == null ? "" : errorCode);
		paramMap.putExtra("openappid", openAppId);
		paramMap.putExtra("lenovoid", TextUtils.isEmpty(userId) ? PayInfo.getInstance().lenovoId : userId);
		
		paramMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.6.3");
		paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
		paramMap.putExtra("SPECIAL_V_CODE", "1");
		paramMap.putExtra("SPECIAL_CHANNEL", "lestore");
		try {
			if (TextUtils.isEmpty(action)){
				action = "action";
			}
			AnalyticsTracker.getInstance().trackEvent("GameCenterEvent",
					action,errorPosition, 0, paramMap);
		} catch (Exception e) {
			AnalyticsTracker.getInstance().trackThrowable(e);
		}
	}
	
}
