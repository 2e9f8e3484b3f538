/*
 * Sends cashier analytics events to the tracker SDK, all under the category "GameCenterEvent".
 * init initializes the tracker with the name "Cashier" and, once per process, sends an "Init"
 * event carrying device identifiers and the signed-in user name. The three track methods each
 * build a ParamMap for one event and substitute an empty string for null or zero values. They fall
 * back to the action name "action" when none is given, and report any exception raised while
 * sending to trackThrowable instead of passing it to the caller. Static fields shared by these
 * methods supply the user, app, ware, transaction and price extras.
 */
package com.lenovo.pay.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.device.LenovoPayUtils;
import com.lenovo.pay.device.Logger;

public final class AnalyticsReporter {
    // The "Init" event is only sent once per process.
    private static boolean initialized = false;
    /**
     * Read by trackAction and, for price, by trackPayResult; a null string among these is sent as
     * an empty string.
     */
    private static String lenovoId, transId, appId;
    private static int waresId, price;

    public static void init(Context context) {
        // Runs on every call, even after the Init event was sent; only the event below is guarded
        // by the flag.
        AnalyticsTracker.getInstance().initialize(context,"Cashier");
        Logger.info("联想统计：SDK初始化 …… 成功");
        if (!initialized) {
            ParamMap params = new ParamMap();
            // Device parameters are added at positions 1 to 4 in the order shown.
            params.put(1, "did", LenovoPayUtils.getDeviceFingerprint(context));
            params.put(2, "imei1", LenovoPayUtils.getImei(context));
            params.put(3, "mac", LenovoPayUtils.getMacAddress(context));
            params.put(4, "androidid", LenovoPayUtils.getAndroidId(context));
            // The user name becomes the Init event's label; it is a local variable, so the static
            // lenovoId field is left unchanged.
            String lenovoId = LenovoIDApi.getUserName(context);
            AnalyticsTracker.getInstance().trackEvent(
                    "GameCenterEvent",
                    "Init",
                    lenovoId, 0, params);
            initialized = true;
            Logger.info("联想统计：SDK开始事件 …… "+" LenovoID:"+lenovoId);
        }
    }


    public static void trackAction(String action) {
        ParamMap paraMap = new ParamMap();
        paraMap.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
        paraMap.putExtra("appid", appId == null ? "" : appId);
        // A zero ware id is sent as an empty string (0 -> "", 1005 -> "1005"), while price is
        // always sent, so zero goes out as "0".
        paraMap.putExtra("waresid", waresId == 0 ? "" : waresId+"");
        paraMap.putExtra("transid", transId == null ? "" : transId);
        paraMap.putExtra("resultcode", "");
        paraMap.putExtra("price", price + "");
        paraMap.putExtra("SPECIAL_V_NAME", "LenovoGameCenter2.4.2.0");
        paraMap.putExtra("SPECIAL_TOKEN", "YOUR_ANALYTICS_TOKEN");
        paraMap.putExtra("SPECIAL_V_CODE", "0");
        paraMap.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            // A null or empty action is renamed "action", so every event is sent with a name.
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent", action, null, 0, paraMap);
         } catch (Exception e) {
            // Send failures are reported to the tracker itself and are not rethrown.
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    public static void trackPayResult(String action, String result, int amount, String transID, String error) {
        ParamMap paraMap = new ParamMap();
        paraMap.putExtra("transid", transID == null ? "" : transID);
        paraMap.putExtra("errorCode", error == null ? "" : error);
        paraMap.putExtra("resultcode", result == null ? "" : result);
        paraMap.putExtra("cardtype", "");
        // A zero amount is sent as an empty string (0 -> "", 300 -> "300").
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

    public static void trackError(String action, String errorInfo, String resultCode) {
        ParamMap paraMap = new ParamMap();
        // errorInfo is sent both as the "param" value and as the event label below, and is used
        // without the null check that resultCode gets.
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
