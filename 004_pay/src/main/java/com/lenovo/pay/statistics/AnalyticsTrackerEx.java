/*
 * Wraps the AnalyticsTracker SDK with static helpers for the cashier's statistics. init sets up
 * the tracker and sends a device Init event once per process. setPayInfo stores the current order
 * in static fields that the later event methods attach to their parameters. Each event method
 * builds a ParamMap, replaces null or zero values as its own rules say, and calls trackEvent,
 * passing any exception thrown by the SDK to trackThrowable. All state is static and shared across
 * callers, so an event sent before setPayInfo carries nulls or zeros.
 */
package com.lenovo.pay.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.mobile.utils.ToolUtils;

public class AnalyticsTrackerEx {
    private AnalyticsTrackerEx() {
    }

    /**
     * Guards the Init event so it is sent once per process, even though init may be called
     * repeatedly.
     */
    private static boolean isInitialized = false;

    /**
     * These four values are attached as SPECIAL_* extras by dataStatistics,
     * dataStatistics_recharge, dataStatistics_pay and dataStatistics_error, but not by
     * dataStatistics_InterfaceApi or the charge methods.
     */
    private final static String appToken = "YOUR_APP_TOKEN";
    private final static String versionName = "LenovoGameCenter2.6.0";
    private final static String versionCode = "1";
    private final static String appChannel = "lestore";
    private static String lenovoID;
    private static String ibayID;
    private static String transid;

    /**
     * Order fields written by setPayInfo; the ints stay 0 until it runs.
     */
    private static String appid;
    private static int waresid;
    private static int price;
    private static int quantity;

    public static void init(Context context) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // initialize runs on every call, outside the once-only guard below.
        tracker.initialize(context, "Cashier");
        LogUtil.e("联想统计：SDK初始化 …… 成功");

        if (!isInitialized) {
            ParamMap params = new ParamMap();
            // The numbered put fills parameter slots 1 to 4 with the device identifiers from
            // ToolUtils.
            params.put(1, "did", ToolUtils.getTerminalId(context));
            params.put(2, "imei1", ToolUtils.getImei(context));
            params.put(3, "mac", ToolUtils.getMacAddress(context));
            params.put(4, "androidid", ToolUtils.getAndroidId(context));
            String userName = LenovoIDApi.getUserName(context);
            // The Init event uses the LenovoIDApi user name as its label, which may be empty if no
            // one is logged in.
            tracker.trackEvent(AnalyticsTrackerAction.category,
                    AnalyticsTrackerAction.Init, userName, 0, params);
            isInitialized = true;
            LogUtil.e("联想统计：SDK开始事件 …… " + " LenovoID:" + userName);
        }
    }

    /**
     * Stores the order that the later events carry; the cashier calls it when a payment starts.
     */
    public static void setPayInfo(String lenovoID, String appid, int waresid,
            int price, int quantity) {
        AnalyticsTrackerEx.lenovoID = lenovoID;
        AnalyticsTrackerEx.appid = appid;
        AnalyticsTrackerEx.waresid = waresid;
        AnalyticsTrackerEx.price = price;
        AnalyticsTrackerEx.quantity = quantity;
    }

    /**
     * Sends IBayEvent "VPay02" for the chosen payment channel. The "appid" extra carries waresid,
     * "channelid" carries chargeType and "amount" carries quantity; for example, chargeType 3 with
     * quantity 2 sends channelid "3" and amount "2". Null fields are passed through, not replaced.
     */
    public static void chargeType(Activity activity, int chargeType) {
        ParamMap params = new ParamMap();
        params.putExtra("deviceid", ToolUtils.getImei(activity));
        params.putExtra("lenovoid", lenovoID);
        params.putExtra("ibayid", ibayID);
        params.putExtra("appid", waresid + "");
        params.putExtra("transid", transid);
        params.putExtra("channelid", chargeType + "");
        params.putExtra("amount", quantity + "");
        try {

            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay02",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        // Debug log of the same values, concatenated without separators between entries.
        LogUtil.d("AnalyticsTracker", "VPay02:" + "deviceid:"
                + ToolUtils.getImei(activity) + "lenovoid:" + lenovoID
                + "ibayid:" + ibayID + "appid:" + waresid + "" + "transid:"
                + transid + "channelid:" + chargeType + "" + "amount:"
                + quantity + "");
    }

    /**
     * Sends IBayEvent "VPay03" with the card type and count plus the stored order fields; cardNum
     * 0 is sent as "0".
     */
    public static void chargeCard(String cardType, int cardNum) {
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoID);
        params.putExtra("ibayid", ibayID);
        params.putExtra("appid", waresid + "");
        params.putExtra("transid", transid);
        params.putExtra("cardtype", cardType);
        params.putExtra("cardnum", cardNum + "");
        try {

            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay03",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        LogUtil.e("VPay03:" + "lenovoid:" + lenovoID + "ibayid:" + ibayID
                + "appid:" + waresid + "" + "transid:" + transid + "cardtype:"
                + cardType + "cardnum:" + cardNum + "");
    }

    /**
     * Sends IBayEvent "VPay04". The fee, svprice and vamount strings are passed exactly as given,
     * and retCode goes under "resultcode".
     */
    public static void chargeResult(String retCode, String fee,
            String svprice, String vamount) {
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoID);
        params.putExtra("ibayid", ibayID);

        params.putExtra("appid", waresid + "");
        params.putExtra("transid", transid);
        params.putExtra("fee", fee);
        params.putExtra("svprice", svprice);
        params.putExtra("vamount", vamount);
        params.putExtra("resultcode", retCode);
        try {

            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay04",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        LogUtil.e("VPay04:" + "lenovoid:" + lenovoID + "ibayid:" + ibayID
                + "appid:" + waresid + "" + "transid:" + transid
                + "resultcode:" + retCode + "");
    }

    /**
     * 联想数据统计
     */
    public static void dataStatistics(String action, String resultcode) {
        // Nulls become empty strings, and waresid 0 also becomes empty (waresid 15 gives "15").
        // price is always sent, even 0 as "0".
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoID == null ? "" : lenovoID);
        params.putExtra("appid", appid == null ? "" : appid);
        params.putExtra("waresid", waresid == 0 ? "" : (waresid + ""));
        params.putExtra("transid", transid == null ? "" : transid);
        params.putExtra("resultcode", resultcode == null ? "" : resultcode);
        params.putExtra("price", price + "");

        params.putExtra("SPECIAL_V_NAME", versionName);
        params.putExtra("SPECIAL_TOKEN", appToken);
        params.putExtra("SPECIAL_V_CODE", versionCode);
        params.putExtra("SPECIAL_CHANNEL", appChannel);
        try {
            // An empty or null action is replaced by "action", so trackEvent never gets an empty
            // action name.
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent(
                    AnalyticsTrackerAction.category, action, null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }

    }

    /**
     * 联想数据统计
     */
    public static void dataStatistics_recharge(String action,
            String resultcode, String cardType, int amount, String transid,
            String errorCode) {
        // Builds its own parameters from the arguments. The transid argument hides the static
        // field, and only price is read from the stored order.
        ParamMap params = new ParamMap();
        params.putExtra("transid", transid == null ? "" : transid);
        params.putExtra("errorCode", errorCode == null ? "" : errorCode);
        params.putExtra("resultcode", resultcode == null ? "" : resultcode);
        params.putExtra("cardtype", cardType == null ? "" : cardType);
        // amount 0 is sent as an empty string, not "0".
        params.putExtra("amount", amount == 0 ? "" : (amount + ""));
        params.putExtra("price", price + "");
        params.putExtra("SPECIAL_V_NAME", versionName);
        params.putExtra("SPECIAL_TOKEN", appToken);
        params.putExtra("SPECIAL_V_CODE", versionCode);
        params.putExtra("SPECIAL_CHANNEL", appChannel);
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent(
                    AnalyticsTrackerAction.category, action, null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }

    }

    /**
     * 联想数据统计
     */
    public static void dataStatistics_pay(String action, String resultcode,
            String cardType, int amount, String transid, String errorCode) {
        // Same parameters, defaults and event category as dataStatistics_recharge; only the action
        // passed in tells the two apart.
        ParamMap params = new ParamMap();
        params.putExtra("transid", transid == null ? "" : transid);
        params.putExtra("errorCode", errorCode == null ? "" : errorCode);
        params.putExtra("resultcode", resultcode == null ? "" : resultcode);
        params.putExtra("cardtype", cardType == null ? "" : cardType);
        params.putExtra("amount", amount == 0 ? "" : (amount + ""));
        params.putExtra("price", price + "");
        params.putExtra("SPECIAL_V_NAME", versionName);
        params.putExtra("SPECIAL_TOKEN", appToken);
        params.putExtra("SPECIAL_V_CODE", versionCode);
        params.putExtra("SPECIAL_CHANNEL", appChannel);
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent(
                    AnalyticsTrackerAction.category, action, null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }

    }

    /**
     * Sends only the error code and the four SPECIAL_* extras, with no order fields.
     */
    public static void dataStatistics_error(String action, String errorCode) {
        ParamMap params = new ParamMap();
        params.putExtra("errorCode", errorCode == null ? "" : errorCode);
        params.putExtra("SPECIAL_V_NAME", versionName);
        params.putExtra("SPECIAL_TOKEN", appToken);
        params.putExtra("SPECIAL_V_CODE", versionCode);
        params.putExtra("SPECIAL_CHANNEL", appChannel);
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent(
                    AnalyticsTrackerAction.category, action, null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }

    }

    /**
     * 联想数据统计
     */
    public static void dataStatistics_InterfaceApi(String action,
            String label, String errorCode) {
        // label goes both into slot 1 and into trackEvent's label argument, while a null errorCode
        // becomes an empty cause. For example, Pay's failure for code 331 sends action
        // "mobile_pay", label "fail" and cause "331".
        ParamMap params = new ParamMap();
        params.put(1, "param", label);
        params.put(2, "cause", errorCode == null ? "" : errorCode);
        try {
            if (TextUtils.isEmpty(action)) {
                action = "action";
            }
            AnalyticsTracker.getInstance().trackEvent(
                    AnalyticsTrackerAction.category, action, label, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }

    }
}
