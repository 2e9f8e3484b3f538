/*
 * Sends payment analytics events through AnalyticsTracker, using static fields as the state of one
 * payment at a time. initTracker initializes the tracker and sends the Init events once.
 * setPayInfo stores the order details, reportPayStart (Pay01) marks a result as pending, and
 * reportCardPay (Pay02) records the order id and pay type. Then reportPayResult or flushPayResult
 * sends Pay04 and calls reset, which clears the order fields except amount and exOrderNo. The VPay
 * and GameCenter reports only read these fields, so what they send depends on whether setPayInfo
 * ran and reset has not yet cleared it.
 */
package com.lenovo.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.plat.PayResult;

/**
 * 支付统计事件上报
 */
public final class PayAnalytics {
    /**
     * Set only by reportCardPay and cleared by reset. Before Pay04 is sent, it is blanked unless
     * the result code equals PayResult.PAY_SUCCESS.
     */
    private static String orderId;
    private static String lenovoId;
    private static String ibayId;
    private static String appId;
    private static String exOrderNo;
    private static int waresId;
    private static String transId;
    /**
     * price and specialPrice are always assigned together. setPayInfo's fee sets both first, and
     * reportPayStart's sprice then replaces them.
     */
    private static int price = 0;
    private static int specialPrice = 0;
    /**
     * Written by reportPayResult just before its reset, so the Pay04 that flushPayResult sends
     * carries the value left by reset or the initial value.
     */
    private static int resultCode = 0;
    /**
     * Set only by setPayInfo and read only by reportVPay02. reset leaves it untouched, so it keeps
     * the last setPayInfo value.
     */
    private static int amount;
    private static int payType;
    private static String terminalId;
    private static int extraCount;

    /**
     * Guards the two Init events so they go out once while the class stays loaded, however often
     * initTracker is called.
     */
    private static boolean initSent = false;
    /**
     * True from reportPayStart until reset runs. It is the only condition flushPayResult checks
     * before sending.
     */
    private static boolean resultPending = false;

    public static void initTracker(Context context) {
        // Initialization is skipped when the tracker already reports itself initialized, but the
        // Init events are still governed separately by initSent.
        if (!AnalyticsTracker.getInstance().isTrackerInitialized()) {
            AnalyticsTracker.getInstance().initialize(context);
            Logger.debug("联想统计：SDK初始化 …… 成功");
        }
        if (!initSent) {
            // The same four device identifiers go with both Init events. Both events are labelled
            // with the account name returned for this context.
            com.lenovo.lps.reaper.sdk.api.ParamMap params = new com.lenovo.lps.reaper.sdk.api.ParamMap();
            params.put(1, "did", AppUtils.getDeviceId(context));
            params.put(2, "imei1", AppUtils.getImei(context));
            params.put(3, "mac", AppUtils.getMacAddress(context));
            params.put(4, "androidid", AppUtils.getAndroidId(context));
            String lenovoID = LenovoIDApi.getUserName(context);
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Init",
                    lenovoID, 0, params);
            AnalyticsTracker.getInstance().trackEvent("GameCenterEvent",
                    "Init", lenovoID, 0, params);
            initSent = true;
            Logger.debug("联想统计：SDK开始事件 …… " + " LenovoID:" + lenovoID);
        }
    }

    /**
     * Only stores values and sends nothing. It does not touch orderId, payType or resultCode,
     * which come from reportCardPay, reportPayResult or reset.
     */
    public static void setPayInfo(String lenovoID, String ibayID,
                                  String transID, String appID, int wares_id, int fee,
                                  int ibayAmount, String exorderno) {
        lenovoId = lenovoID;
        ibayId = ibayID;
        transId = transID;
        appId = appID;
        waresId = wares_id;
        price = fee;
        specialPrice = fee;
        amount = ibayAmount;
        exOrderNo = exorderno;
    }

    /**
     * 支付方式统计
     */
    public static void reportPayStart(int sprice) {
        // The pay's Pay04 is pending until reportPayResult or flushPayResult sends it.
        resultPending = true;
        // The start price replaces the fee from setPayInfo for every later event until reset sets
        // both prices to 0.
        price = sprice;
        specialPrice = sprice;
        Logger.debug("支付方式统计 …… interfacekey:Pay01   LenovoID:" + lenovoId
                + "  ibayID:" + ibayId + "  appid:" + appId + "  waresid:"
                + waresId + "  transid:" + transId + "  orderid:" + orderId
                + "  paytype:" + payType);
        ParamMap params = new ParamMap();
        // Null strings go out as "" and a waresId of 0 as "", so the event always carries each key
        // listed here.
        params.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
        params.putExtra("ibayid", ibayId == null ? "" : ibayId);
        params.putExtra("appid", appId == null ? "" : appId);
        params.putExtra("exOrderNo", exOrderNo == null ? "" : exOrderNo);
        params.putExtra("transid", transId == null ? "" : transId);
        params.putExtra("orderid", orderId == null ? "" : orderId);
        params.putExtra("waresid", waresId == 0 ? "" : Integer.toString(waresId));
        params.putExtra("price", Integer.toString(price));
        params.putExtra("sprice", Integer.toString(specialPrice));
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter3.4.0");
        params.putExtra("SPECIAL_V_CODE", "0");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            // A tracker error is handed to trackThrowable rather than thrown to the caller, so
            // payment code calling this keeps running.
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay01",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
    }

    /**
     * 卡支付信息
     */
    public static void reportCardPay(String ibayOrderId) {
        // The order id stored here is the one Pay04 reports, as long as the result is a success.
        orderId = ibayOrderId;
        // 卡支付渠道
        payType = 7;
        // payType stays set until reset and is sent under channelid in the Pay02 event.
        Logger.debug("卡支付信息 …… interfacekey:Pay02" + "  LenovoID:" + lenovoId
                + "  ibayID:" + ibayId + "  appid:" + appId + "  waresid:"
                + waresId + "  transid:" + transId + "  orderid:" + orderId
                + "  paytype:" + payType);
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
        params.putExtra("ibayid", ibayId == null ? "" : ibayId);
        params.putExtra("appid", appId == null ? "" : appId);
        params.putExtra("transid", transId == null ? "" : transId);
        params.putExtra("orderid", orderId == null ? "" : orderId);
        params.putExtra("waresid", waresId == 0 ? "" : Integer.toString(waresId));
        params.putExtra("channelid", Integer.toString(payType));
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter3.4.0");
        params.putExtra("SPECIAL_V_CODE", "0");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay02",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
    }

    /**
     * 支付回调
     */
    public static void reportPayResult(int code, String lenovoID,
                                       String wares_id, String app_id) {
        // Only PAY_SUCCESS keeps orderId. Any other code blanks it before Pay04 is sent.
        resultCode = code;

        // Example: reportPayStart, reportCardPay("A1"), then
        // reportPayResult(PayResult.PAY_SUCCESS, …) sends orderid "A1". Any other code sends
        // orderid "".
        if (resultCode != PayResult.PAY_SUCCESS) {
            orderId = "";
        }
        Logger.debug("支付回调 …… interfacekey:Pay04     LenovoID:" + lenovoId
                + "  ibayID:" + ibayId + "  appid:" + appId + "  waresid:"
                + waresId + "  transid:" + transId + "  orderid:" + orderId
                + "  resultcode:" + resultCode);

        ParamMap params = new ParamMap();
        // lenovoid, appid and waresid come from the arguments here, not from the stored fields.
        // ibayid, transid and orderid still come from the fields.
        params.putExtra("lenovoid", lenovoID);
        params.putExtra("ibayid", ibayId == null ? "" : ibayId);
        params.putExtra("appid", app_id);
        params.putExtra("transid", transId == null ? "" : transId);
        params.putExtra("orderid", orderId == null ? "" : orderId);
        params.putExtra("waresid", wares_id);
        params.putExtra("resultcode", Integer.toString(resultCode));
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter3.4.0");
        params.putExtra("SPECIAL_V_CODE", "0");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay04",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
        // Resetting after the send clears resultPending, so a later flushPayResult for the same
        // payment sends nothing.
        reset();
    }

    /**
     * Clears the per-order state. amount, exOrderNo and initSent keep their values.
     */
    private static void reset() {
        resultPending = false;
        lenovoId = "";
        ibayId = "";
        appId = "";
        waresId = 0;
        transId = "";
        orderId = "";
        terminalId = "";
        extraCount = 0;
        payType = 0;
        price = 0;
        specialPrice = 0;
        resultCode = 0;
    }

    /**
     * Sends Pay04 for a payment started by reportPayStart whose result was never reported, using
     * only the stored fields, and then resets. With nothing pending it does nothing, so two calls
     * in a row send at most one event.
     */
    public static void flushPayResult() {
        if (resultPending) {
            // reportPayResult always resets right after writing resultCode, so the value tested
            // here is the one reset or the field's initializer left.
            if (resultCode != PayResult.PAY_SUCCESS) {
                orderId = "";
            }
            Logger.debug("支付回调 …… interfacekey:Pay04    LenovoID:" + lenovoId
                    + "  ibayID:" + ibayId + "  appid:" + appId + "  waresid:"
                    + waresId + "  transid:" + transId + "  orderid:" + orderId
                    + "  resultcode:" + resultCode);
            ParamMap params = new ParamMap();
            params.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
            params.putExtra("ibayid", ibayId == null ? "" : ibayId);
            params.putExtra("appid", appId == null ? "" : appId);
            params.putExtra("transid", transId == null ? "" : transId);
            params.putExtra("orderid", orderId == null ? "" : orderId);
            params.putExtra("waresid", waresId == 0 ? "" : Integer.toString(waresId));
            params.putExtra("resultcode", Integer.toString(resultCode));
            params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
            params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter3.4.0");
            params.putExtra("SPECIAL_V_CODE", "0");
            params.putExtra("SPECIAL_CHANNEL", "lestore");
            try {
                AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay04",
                        null, 0, params);
            } catch (Exception e) {
                AnalyticsTracker.getInstance().trackThrowable(
                        e);
            }
            reset();
        }
    }

    /**
     * Sends the stored fields as they are, with no "" substitution and no reset. The device id is
     * looked up again for the log line.
     */
    public static void reportVPay00(Activity act) {
        ParamMap params = new ParamMap();
        params.putExtra("deviceid", AppUtils.getImei(act));
        params.putExtra("lenovoid", lenovoId);
        params.putExtra("ibayid", ibayId);
        params.putExtra("appid", Integer.toString(waresId));
        params.putExtra("transid", transId);
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay00",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
        Logger.debug("VPay00:deviceid:" + AppUtils.getImei(act) + "lenovoid:"
                + lenovoId + "ibayid:" + ibayId + "appid:" + waresId
                + "transid:" + transId);
    }

    /**
     * Carries the same fields and sources as reportVPay00, under the event name VPay01.
     */
    public static void reportVPay01(Activity act) {
        ParamMap params = new ParamMap();
        params.putExtra("deviceid", AppUtils.getImei(act));
        params.putExtra("lenovoid", lenovoId);
        params.putExtra("ibayid", ibayId);
        params.putExtra("appid", Integer.toString(waresId));
        params.putExtra("transid", transId);
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay01",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
        Logger.debug("VPay01:deviceid:" + AppUtils.getImei(act) + "lenovoid:"
                + lenovoId + "ibayid:" + ibayId + "appid:" + waresId
                + "transid:" + transId);
    }

    /**
     * Adds the caller's channel id and the stored amount to the VPay00 fields. After a reset,
     * amount still holds the last setPayInfo value.
     */
    public static void reportVPay02(Activity act, int payChannelId) {
        ParamMap params = new ParamMap();
        params.putExtra("deviceid", AppUtils.getImei(act));
        params.putExtra("lenovoid", lenovoId);
        params.putExtra("ibayid", ibayId);
        params.putExtra("appid", Integer.toString(waresId));
        params.putExtra("transid", transId);
        params.putExtra("channelid", Integer.toString(payChannelId));
        params.putExtra("amount", Integer.toString(amount));
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay02",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
        Logger.info("VPay02:deviceid:" + AppUtils.getImei(act) + "lenovoid:"
                + lenovoId + "ibayid:" + ibayId + "appid:" + waresId
                + "transid:" + transId + "channelid:" + payChannelId
                + "amount:" + amount);
    }

    /**
     * faceMoney is sent as text under cardnum. No device id is included in this event.
     */
    public static void reportVPay03(String cardType, int faceMoney) {
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoId);
        params.putExtra("ibayid", ibayId);
        params.putExtra("appid", Integer.toString(waresId));
        params.putExtra("transid", transId);
        params.putExtra("cardtype", cardType);
        params.putExtra("cardnum", Integer.toString(faceMoney));
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay03",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
        Logger.debug("VPay03:lenovoid:" + lenovoId + "ibayid:" + ibayId + "appid:"
                + waresId + "transid:" + transId + "cardtype:" + cardType
                + "cardnum:" + faceMoney);
    }

    /**
     * All four strings are passed through unchanged, with code sent as resultcode; nothing stored
     * is modified.
     */
    public static void reportVPay04(String code, String cardFee, String lePrice,
                                    String ledou) {
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoId);
        params.putExtra("ibayid", ibayId);
        params.putExtra("appid", Integer.toString(waresId));
        params.putExtra("transid", transId);
        params.putExtra("fee", cardFee);
        params.putExtra("svprice", lePrice);
        params.putExtra("vamount", ledou);
        params.putExtra("resultcode", code);
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay04",
                    null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
        Logger.debug("VPay04:lenovoid:" + lenovoId + "ibayid:" + ibayId + "appid:"
                + waresId + "transid:" + transId + "resultcode:" + code);
    }

    /**
     * Sends a GameCenterEvent named by eventName, or "action" when eventName is null or empty. For
     * example, trackGameCenterEvent("", null) sends event "action" with resultcode "" and the
     * current price.
     */
    public static void trackGameCenterEvent(String eventName, String resultCode1) {
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
        params.putExtra("appid", appId == null ? "" : appId);
        params.putExtra("waresid", waresId == 0 ? "" : Integer.toString(waresId));
        params.putExtra("transid", transId == null ? "" : transId);
        params.putExtra("resultcode", resultCode1 == null ? "" : resultCode1);
        params.putExtra("price", Integer.toString(price));
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter3.4.0");
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_CODE", "0");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            AnalyticsTracker.getInstance().trackEvent(
                    "GameCenterEvent",
                    TextUtils.isEmpty(eventName) ? "action"
                            : eventName, null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
    }

    /**
     * Works like trackGameCenterEvent, but resultcode is always "" and a CardAmount of 0 is sent
     * as "". For example, CardAmount 50 sends amount "50".
     */
    public static void trackGameCenterCardEvent(String eventName,
                                                String CardType, int CardAmount) {
        ParamMap params = new ParamMap();
        params.putExtra("lenovoid", lenovoId == null ? "" : lenovoId);
        params.putExtra("appid", appId == null ? "" : appId);
        params.putExtra("waresid", waresId == 0 ? "" : Integer.toString(waresId));
        params.putExtra("transid", transId == null ? "" : transId);
        params.putExtra("resultcode", "");
        params.putExtra("cardtype", CardType == null ? "" : CardType);
        params.putExtra("amount", CardAmount == 0 ? "" : Integer.toString(CardAmount));
        params.putExtra("price", Integer.toString(price));
        params.putExtra("SPECIAL_V_NAME", "LenovoGameCenter3.4.0");
        params.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        params.putExtra("SPECIAL_V_CODE", "0");
        params.putExtra("SPECIAL_CHANNEL", "lestore");
        try {
            AnalyticsTracker.getInstance().trackEvent(
                    "GameCenterEvent",
                    TextUtils.isEmpty(eventName) ? "action"
                            : eventName, null, 0, params);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(
                    e);
        }
    }

}
