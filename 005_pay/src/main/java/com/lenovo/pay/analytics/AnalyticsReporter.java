/*
 * Sends payment analytics events through the shared AnalyticsTracker, all under the
 * "GameCenterEvent" category. Two parallel families of methods build identical payloads and differ
 * only in the helpers used for device data and logging and in the version name and code extras.
 * The init methods initialize the tracker under the "Cashier" name and send a one-time Init event
 * with device identifiers. setPayInfo keeps order data in static fields that the event methods
 * read, so each event carries the most recently stored order.
 */
package com.lenovo.pay.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.device.LenovoPayUtils;
import com.lenovo.pay.device.Logger;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;

/**
 * Reports payment SDK events to the analytics tracker.
 *
 * <p>客户端信息收集
 */
public final class AnalyticsReporter
{
    /**
     * Shared by reportInit and init, so whichever runs first sends the single Init event; later
     * calls of either only re-initialize the tracker.
     */
    private static boolean initialized = false;

    /**
     * Order data from setPayInfo, kept until the next setPayInfo call; reportEvent and trackAction
     * send all five fields, while the pay-result methods send only price.
     */
    private static String lenovoId;
    private static String appId;
    private static int waresId;
    private static String transId;
    private static int price;
    
    /**
     * Initializes the tracker and reports the init event once.
     * 
     * <p>初始化操作的记录
     * @param context
     *             上下文
     */
    public static void reportInit(Context context)
    {
        // Runs on every call; only the Init event below is limited to once.
        AnalyticsTracker.getInstance().initialize(context, "Cashier");
        LogUtil.e("联想统计：SDK初始化 …… 成功");
        if (!initialized)
        {
            ParamMap params = new ParamMap();
            // Device identifiers go into positional slots 1 to 4, unlike the named putExtra values
            // that the event methods use.
            params.put(1, "did", ToolUtils.getTerminalId(context));
            params.put(2, "imei1", ToolUtils.getImei(context));
            params.put(3, "mac", ToolUtils.getMacAddress(context));
            params.put(4, "androidid", ToolUtils.getAndroidId(context));
            // This local shadows the static lenovoId, so the user name from LenovoIDApi is only
            // the event's label and is not kept for later events.
            String lenovoId = LenovoIDApi.getUserName(context);
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", "Init", lenovoId, 0, params);
            initialized = true;
            LogUtil.e("联想统计：SDK开始事件 …… "+" LenovoID:" + lenovoId);
        }
    }

    /**
     * Stores the order that the later events carry; the cashier calls it when a payment starts.
     */
    public static void setPayInfo(String lenovoId, String appId, int waresId, int price)
    {
        // Overwrites the earlier order with no reset between payments; a waresId of 0 later shows
        // as an empty waresid, while a price of 0 is still sent as "0".
        AnalyticsReporter.lenovoId = lenovoId;
        AnalyticsReporter.appId = appId;
        AnalyticsReporter.waresId = waresId;
        AnalyticsReporter.price = price;
    }

    /**
     * Report Event.
     * 
     * @param event
     *              请求事件
     */
    public static void reportEvent(String event)
    {
        ParamMap params = new ParamMap();
        // Null strings become "" and waresId 0 becomes "", but price is always sent as decimal
        // text. Example: appId null, waresId 12 and price 600 give appid "", waresid "12" and
        // price "600".
        params.putExtra("lenovoid", (lenovoId == null) ? "" : lenovoId);
        params.putExtra("appid", (appId == null) ? "" : appId);
        params.putExtra("waresid", (waresId == 0) ? "" : waresId + "");
        params.putExtra("transid", (transId == null) ? "" : transId);
        params.putExtra("resultcode", "");
        params.putExtra("price", price + "");
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.6.0");
        params.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
        params.putExtra("SPECIAL_V_CODE", "1");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            // A null or empty event name falls back to "action". The try covers only the tracking
            // call, so its exceptions are reported to the tracker instead of reaching the caller.
            if (TextUtils.isEmpty(event))
            {
                event = "action";
            }
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", event, null, 0, params);
        }
        catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Report info for Payment Result.
     * 
     * <p>支付结果记录
     * @param event
     *              事件
     * @param resultcode
     *              结果码
     * @param amount
     *              交易金额
     * @param transid
     *              交易流水号
     * @param errorCode
     *              失败结果码
     */
    public static void reportPayResult(String event, String resultcode, int amount,
            String transid, String errorCode)
    {
        ParamMap params = new ParamMap();
        // Of the stored order fields only price is sent here; the amount argument treats 0 as
        // empty, so amount 0 with a stored price of 600 gives amount "" and price "600".
        params.putExtra("transid", (transid == null) ? "" : transid);
        params.putExtra("errorCode", (errorCode == null) ? "" : errorCode);
        params.putExtra("resultcode", (resultcode == null) ? "" : resultcode);
        params.putExtra("cardtype", "");
        params.putExtra("amount", (amount == 0) ? "" : amount + "");
        params.putExtra("price", price + "");
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.6.0");
        params.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
        params.putExtra("SPECIAL_V_CODE", "1");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            if (TextUtils.isEmpty(event))
            {
                event = "action";
            }
            // The label is null, so results are told apart only by the event name and the extras.
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", event, null, 0, params);
        }
        catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Report info for error.
     * 
     * <p>错误信息记录
     * @param event
     * 	   事件信息
     * @param param
     * 	   参数
     * @param cause
     * 	   原因
     */
    public static void reportError(String event, String param, String cause)
    {
        ParamMap params = new ParamMap();
        // param is stored as given, null included, and also becomes the event label; only cause is
        // mapped from null to "".
        params.put(1, "param", param);
        params.put(2, "cause", (cause == null) ? "" : cause);
        try {
            if (TextUtils.isEmpty(event))
            {
                event = "action";
            }
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", event, param, 0, params);
        }
        catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    // The names 008_pay calls, with its version and code in the events.
    public static void init(Context context) {
        // Same flow as reportInit, with device data from LenovoPayUtils and logging through
        // Logger; because the two share the initialized flag, only the first of them sends Init.
        AnalyticsTracker.getInstance().initialize(context,"Cashier");
        Logger.info("联想统计：SDK初始化 …… 成功");
        if (!initialized) {
            ParamMap params = new ParamMap();
            params.put(1, "did", LenovoPayUtils.getDeviceFingerprint(context));
            params.put(2, "imei1", LenovoPayUtils.getImei(context));
            params.put(3, "mac", LenovoPayUtils.getMacAddress(context));
            params.put(4, "androidid", LenovoPayUtils.getAndroidId(context));
            String lenovoId = LenovoIDApi.getUserName(context);
            AnalyticsTracker.getInstance().trackEvent(
                    "GameCenterEvent",
                    "Init",
                    lenovoId, 0, params);
            initialized = true;
            Logger.info("联想统计：SDK开始事件 …… "+" LenovoID:"+lenovoId);
        }
    }


    /**
     * Builds the same extras with the same empty-value rules as reportEvent; only the
     * SPECIAL_V_NAME and SPECIAL_V_CODE values differ.
     */
    public static void trackAction(String action) {
        ParamMap paraMap = new ParamMap();
        paraMap.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
        paraMap.putExtra("appid", appId == null ? "" : appId);
        paraMap.putExtra("waresid", waresId == 0 ? "" : waresId+"");
        paraMap.putExtra("transid", transId == null ? "" : transId);
        paraMap.putExtra("resultcode", "");
        paraMap.putExtra("price", price + "");
        paraMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.4.2.0");
        paraMap.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
        paraMap.putExtra("SPECIAL_V_CODE", "0");
        paraMap.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", action, null, 0, paraMap);
         } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Mirrors reportPayResult, including amount 0 becoming "", and differs only in the
     * SPECIAL_V_NAME and SPECIAL_V_CODE values.
     */
    public static void trackPayResult(String action, String result, int amount, String transID, String error) {
        ParamMap paraMap = new ParamMap();
        paraMap.putExtra("transid", transID == null ? "" : transID);
        paraMap.putExtra("errorCode", error == null ? "" : error);
        paraMap.putExtra("resultcode", result == null ? "" : result);
        paraMap.putExtra("cardtype", "");
        paraMap.putExtra("amount", amount == 0 ? "" : amount+"");
        paraMap.putExtra("price", price + "");
        paraMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.4.2.0");
        paraMap.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
        paraMap.putExtra("SPECIAL_V_CODE", "0");
        paraMap.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", action, null, 0, paraMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Mirrors reportError: errorInfo fills slot 1 and the label, and resultCode becomes the cause,
     * with null mapped to "".
     */
    public static void trackError(String action, String errorInfo, String resultCode) {
        ParamMap paraMap = new ParamMap();
        paraMap.put(1, "param", errorInfo);
        paraMap.put(2, "cause", resultCode == null ? "" : resultCode);
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", action, errorInfo, 0, paraMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }
}
