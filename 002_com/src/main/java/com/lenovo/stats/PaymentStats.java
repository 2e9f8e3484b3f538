/*
 * Reports a payment flow to the analytics tracker as IBayEvent events, keeping the current
 * payment's details in static fields that every method shares. initSdk sets up the tracker and
 * sends one Init event per process, and setPaymentParams stores the order details that later calls
 * read. reportPayStart sends Pay01 and marks a payment open, and reportCardPayInfo and
 * reportPaymentCallback add order, channel and card details, sent as Pay02 and Pay03.
 * reportPaymentResult or flushPaymentResult sends the closing Pay04 and clears the state. The VPay
 * methods read the same stored fields but never clear them.
 */
package com.lenovo.stats;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.account.PsAuthenServiceL;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

public final class PaymentStats {

    /**
     * Guards the Init event so initSdk sends it once per process; resetState leaves this flag set.
     */
    private static boolean initialized = false;

    /**
     * True from reportPayStart until resetState runs; flushPaymentResult sends Pay04 only while it
     * is true.
     */
    private static boolean payInProgress = false;

    private static String lenovoId;

    private static String ibayId;

    private static String transId;

    private static String orderId;

    private static String appId;

    /**
     * Zero means no ware; the Pay events send an empty string for it instead of "0".
     */
    private static int waresId;

    private static int price;

    private static int salePrice;

    private static int amount;

    private static int payType;

    private static String cardType;

    private static int cardNum;

    private static String exOrderNo;

    /**
     * Only 1001 keeps orderId in a Pay04 event; any other code clears orderId before sending.
     */
    private static int resultCode;

    /**
     * Initializes the tracker only when it is not yet initialized, routing a failure to
     * trackThrowable. On the first call it then sends the Init event, labelled with the name from
     * PsAuthenServiceL.getUserName, or with an empty label when that name is null or empty. The
     * local lenovoId shadows the static field, which this method leaves unchanged.
     */
    public static void initSdk(Context context) {

        if (!AnalyticsTracker.getInstance().isTrackerInitialized()) {
            try {
                AnalyticsTracker.getInstance().initialize(context);
            } catch (Exception e) {
                AnalyticsTracker.getInstance().trackThrowable(e);
            }

            Logger.log("联想统计：SDK初始化 …… 成功");
        }

        if (!initialized) {
            String lenovoId = PsAuthenServiceL.getUserName(context);
            if (TextUtils.isEmpty(lenovoId)) {
                try {
                    AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Init", "", 0);
                } catch (Exception e) {
                    AnalyticsTracker.getInstance().trackThrowable(e);
                }

            } else {
                try {
                    AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Init", lenovoId, 0);
                } catch (Exception e) {
                    AnalyticsTracker.getInstance().trackThrowable(e);
                }
            }

            initialized = true;
            Logger.log("联想统计：SDK开始事件 ……  LenovoID:" + lenovoId);
        }
    }

    /**
     * Stores the order for the events that follow, with salePrice starting equal to price. It does
     * not open a payment or touch orderId, payType or the card fields; those keep their earlier
     * values until reset.
     */
    public static void setPaymentParams(String lenovoId, String ibayId, String transId,
            String appId, int waresId, int price, int amount, String exOrderNo){
        PaymentStats.lenovoId = lenovoId;
        PaymentStats.ibayId = ibayId;
        PaymentStats.transId = transId;
        PaymentStats.appId = appId;
        PaymentStats.waresId = waresId;
        PaymentStats.price = price;
        PaymentStats.salePrice = price;
        PaymentStats.amount = amount;
        PaymentStats.exOrderNo = exOrderNo;
    }

    /**
     * Sends Pay01 and marks the pay in progress until its Pay04 is sent. The argument overwrites
     * both price and salePrice from setPaymentParams. orderId and payType keep their previous
     * values until reportCardPayInfo sets them.
     */
    public static void reportPayStart(int price) {
        payInProgress = true;
        PaymentStats.price = price;
        PaymentStats.salePrice = price;

        Logger.log("支付方式统计 …… interfacekey:Pay01   LenovoID:" + lenovoId
                + "  ibayID:" + ibayId + "  appid:" + appId + "  waresid:" + waresId + "  transid:" + transId
                + "  orderid:" + orderId + "  paytype:" + payType);

        // Null strings and a zero waresId are sent as empty strings; for example, waresId 0 gives
        // "" and 25 gives "25". price and sprice carry the value just stored.
        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("lenovoid", (lenovoId == null) ? "" : lenovoId);
        paramMap.putExtra("ibayid", (ibayId == null) ? "" : ibayId);
        paramMap.putExtra("appid", (appId == null) ? "" : appId);
        paramMap.putExtra("exOrderNo", (exOrderNo == null) ? "" : exOrderNo);
        paramMap.putExtra("transid", (transId == null) ? "" : transId);
        paramMap.putExtra("orderid", (orderId == null) ? "" : orderId);
        paramMap.putExtra("waresid", (waresId == 0) ? "" : (waresId + ""));
        paramMap.putExtra("price", PaymentStats.price + "");
        paramMap.putExtra("sprice", PaymentStats.salePrice + "");
        paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        paramMap.putExtra("SPECIAL_V_NAME", "3.3.5");
        paramMap.putExtra("SPECIAL_V_CODE", "0");
        paramMap.putExtra("SPECIAL_CHANNEL", "lestore");

        // A tracker failure goes to trackThrowable and never reaches the caller; payInProgress
        // stays true either way.
        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay01", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Stores orderId and payType for later events and sends them as Pay02, with payType under the
     * channelid key.
     */
    public static void reportCardPayInfo(String orderId, int payType) {
        PaymentStats.orderId = orderId;
        PaymentStats.payType = payType;

        Logger.log("卡支付信息 …… interfacekey:Pay03  LenovoID:" + lenovoId + "  ibayID:" + ibayId
                + "  appid:" + appId + "  waresid:" + waresId + "  transid:" + transId + "  orderid:"
                + PaymentStats.orderId + "  paytype:" + PaymentStats.payType);

        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("lenovoid", (lenovoId == null) ? "" : lenovoId);
        paramMap.putExtra("ibayid", (ibayId == null) ? "" : ibayId);
        paramMap.putExtra("appid", (appId == null) ? "" : appId);
        paramMap.putExtra("transid", (transId == null) ? "" : transId);
        paramMap.putExtra("orderid", (PaymentStats.orderId == null) ? "" : PaymentStats.orderId);
        paramMap.putExtra("waresid", waresId == 0 ? "" : (waresId + ""));
        paramMap.putExtra("channelid", PaymentStats.payType + "");
        paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        paramMap.putExtra("SPECIAL_V_NAME", "3.3.5");
        paramMap.putExtra("SPECIAL_V_CODE", "0");
        paramMap.putExtra("SPECIAL_CHANNEL", "lestore");

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay02", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Overwrites orderId and stores the card fields, then sends Pay03. cardnum is sent as digits
     * even when it is 0, and a null cardType becomes "".
     */
    public static void reportPaymentCallback(String orderId, String cardType, int cardNum){
        PaymentStats.orderId = orderId;
        PaymentStats.cardType = cardType;
        PaymentStats.cardNum = cardNum;

        Logger.log("支付回调 …… interfacekey:Pay04    LenovoID:" + lenovoId + "  ibayID:"
                        + ibayId + "  appid:" + appId + "  waresid:" + waresId + "  transid:" + transId
                        + "  orderid:" + PaymentStats.orderId + "  cardtype:"
                        + PaymentStats.cardType + "  cardnum:" + PaymentStats.cardNum);

        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("lenovoid", (lenovoId == null) ? "" : lenovoId);
        paramMap.putExtra("ibayid", (ibayId == null) ? "" : ibayId);
        paramMap.putExtra("appid", (appId == null) ? "" : appId);
        paramMap.putExtra("transid", (transId == null) ? "" : transId);
        paramMap.putExtra("orderid", (PaymentStats.orderId == null) ? "" : PaymentStats.orderId);
        paramMap.putExtra("waresid", waresId == 0 ? "" : (waresId + ""));
        paramMap.putExtra("cardtype", PaymentStats.cardType == null ? "" : PaymentStats.cardType);
        paramMap.putExtra("cardnum", PaymentStats.cardNum + "");
        paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        paramMap.putExtra("SPECIAL_V_NAME", "3.3.5");
        paramMap.putExtra("SPECIAL_V_CODE", "0");
        paramMap.putExtra("SPECIAL_CHANNEL", "lestore");

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay03", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
    }

    /**
     * Sends the closing Pay04 and then resets the state. The lenovoId, waresId and appId
     * parameters shadow the stored fields. The log line shows the stored values, while the payload
     * carries the arguments as given, without replacing null by "".
     */
    public static void reportPaymentResult(int resultCode, String lenovoId, String waresId, String appId) {
        PaymentStats.resultCode = resultCode;
        // Example: resultCode 1001 with a stored orderId "A7" sends orderid "A7"; a code of 1000
        // sends "".
        if (resultCode != 1001) {
            orderId = "";
        }

        Logger.log("支付回调 …… interfacekey:Pay04     LenovoID:" + PaymentStats.lenovoId + "  ibayID:" 
                + ibayId + "  appid:" + PaymentStats.appId + "  waresid:" + PaymentStats.waresId + "  transid:" + transId
                + "  orderid:" + orderId + "  resultcode:" + PaymentStats.resultCode);

        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("lenovoid", lenovoId);
        paramMap.putExtra("ibayid", (ibayId == null) ? "" : ibayId);
        paramMap.putExtra("appid", appId);
        paramMap.putExtra("transid", (transId == null) ? "" : transId);
        paramMap.putExtra("orderid", (orderId == null) ? "" : orderId);
        paramMap.putExtra("waresid", waresId);
        paramMap.putExtra("resultcode", PaymentStats.resultCode + "");
        paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
        paramMap.putExtra("SPECIAL_V_NAME", "3.3.5");
        paramMap.putExtra("SPECIAL_V_CODE", "0");
        paramMap.putExtra("SPECIAL_CHANNEL", "lestore");

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay04", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }

        // Clearing payInProgress here makes a later flushPaymentResult send nothing, so one
        // payment yields one Pay04.
        resetState();
    }

    /**
     * Strings become empty rather than null, so later payloads send "" for them. exOrderNo, amount
     * and initialized are not touched and carry over to the next payment.
     */
    private static void resetState() {
        payInProgress = false;
        lenovoId = "";
        ibayId = "";
        appId = "";
        waresId = 0;
        transId = "";
        orderId = "";
        cardType = "";
        cardNum = 0;
        payType = 0;
        price = 0;
        salePrice = 0;
        resultCode = 0;
    }

    /**
     * Sends Pay04 from the stored state for a payment that reportPayStart opened and no result
     * closed, then resets. On the normal path resultCode is 0 here, because the only method that
     * sets it resets it before returning. This Pay04 therefore carries resultcode "0" and an empty
     * orderid.
     */
    public static void flushPaymentResult(){
        if (payInProgress) {
            if (resultCode != 1001) {
                orderId = "";
            }

            Logger.log("支付回调 …… interfacekey:Pay04    LenovoID:" + lenovoId + "  ibayID:" + ibayId
                    + "  appid:" + appId + "  waresid:" + waresId + "  transid:" + transId
                    + "  orderid:" + orderId + "  resultcode:" + resultCode);

            ParamMap paramMap = new ParamMap();
            paramMap.putExtra("lenovoid", (lenovoId == null) ? "" : lenovoId);
            paramMap.putExtra("ibayid", (ibayId == null) ? "" : ibayId);
            paramMap.putExtra("appid", (appId == null) ? "" : appId);
            paramMap.putExtra("transid", (transId == null) ? "" : transId);
            paramMap.putExtra("orderid", (orderId == null) ? "" : orderId);
            paramMap.putExtra("waresid", waresId == 0 ? "" : (waresId + ""));
            paramMap.putExtra("resultcode", resultCode + "");
            paramMap.putExtra("SPECIAL_TOKEN", "YOUR_SPECIAL_TOKEN");
            paramMap.putExtra("SPECIAL_V_NAME", "3.3.5");
            paramMap.putExtra("SPECIAL_V_CODE", "0");
            paramMap.putExtra("SPECIAL_CHANNEL", "lestore");

            try {
                AnalyticsTracker.getInstance().trackEvent("IBayEvent", "Pay04", null, 0, paramMap);
            } catch (Exception e) {
                AnalyticsTracker.getInstance().trackThrowable(e);
            }

            resetState();
        }
    }

    /**
     * Sends VPay00 from the stored fields as they are, so nulls are not replaced. The appid extra
     * carries waresId as digits; for example, 0 becomes "0". The device id is fetched once for the
     * payload and again for the log.
     */
    public static void reportVirtualPayStart(Activity activity) {
        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("deviceid", DeviceUtil.getDeviceId(activity));
        paramMap.putExtra("lenovoid", lenovoId);
        paramMap.putExtra("ibayid", ibayId);
        paramMap.putExtra("appid", waresId + "");
        paramMap.putExtra("transid", transId);

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay00", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        Logger.log("VPay01:" + "deviceid:" + DeviceUtil.getDeviceId(activity) + "lenovoid:"
                + lenovoId + "ibayid:" + ibayId + "appid:" + waresId + "transid:"
                + transId);
    }

    /**
     * Sends the same payload as reportVirtualPayStart, named VPay01.
     */
    public static void reportVirtualPayInit(Activity activity) {
        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("deviceid", DeviceUtil.getDeviceId(activity));
        paramMap.putExtra("lenovoid", lenovoId);
        paramMap.putExtra("ibayid", ibayId);
        paramMap.putExtra("appid", waresId + "");
        paramMap.putExtra("transid", transId);

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay01", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        Logger.log("VPay01:" + "deviceid:" + DeviceUtil.getDeviceId(activity) + "lenovoid:"
                + lenovoId + "ibayid:" + ibayId + "appid:" + waresId + "transid:"
                + transId);
    }

    /**
     * Adds the channelid argument, and the amount stored by setPaymentParams, to the VPay01 fields
     * and sends them as VPay02.
     */
    public static void reportVirtualPayChannel(Activity activity, int channelid) {
        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("deviceid", DeviceUtil.getDeviceId(activity));
        paramMap.putExtra("lenovoid", lenovoId);
        paramMap.putExtra("ibayid", ibayId);
        paramMap.putExtra("appid", waresId + "");
        paramMap.putExtra("transid", transId);
        paramMap.putExtra("channelid", channelid + "");
        paramMap.putExtra("amount", amount + "");

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay02", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        Logger.log("VPay02:" + "deviceid:" + DeviceUtil.getDeviceId(activity) + "lenovoid:"
                +lenovoId + "ibayid:" + ibayId + "appid:" + waresId + "transid:"
                +transId + "channelid:" + channelid + "amount:" + amount);
    }

    /**
     * Sends VPay03 without a device id, using the card values passed in rather than the stored
     * cardType and cardNum.
     */
    public static void reportVirtualCard(String cardtype, int cardnum) {
        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("lenovoid", lenovoId);
        paramMap.putExtra("ibayid", ibayId);
        paramMap.putExtra("appid", waresId + "");
        paramMap.putExtra("transid", transId);
        paramMap.putExtra("cardtype", cardtype);
        paramMap.putExtra("cardnum", cardnum + "");

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay03", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        Logger.log("VPay03:" + "lenovoid:" +
                lenovoId + "ibayid:" + ibayId + "appid:" + waresId + "transid:"
                + transId + "cardtype:" + cardtype + "cardnum:" + cardnum);
    }

    /**
     * Passes all four strings through unchanged and sends VPay04. Unlike reportPaymentResult, it
     * leaves the stored state and payInProgress as they are.
     */
    public static void reportVirtualPayResult(String resultcode, String fee, String svprice, String vamount) {
        ParamMap paramMap = new ParamMap();
        paramMap.putExtra("lenovoid", lenovoId);
        paramMap.putExtra("ibayid", ibayId);
        paramMap.putExtra("appid", waresId + "");
        paramMap.putExtra("transid", transId);
        paramMap.putExtra("fee", fee);
        paramMap.putExtra("svprice", svprice);
        paramMap.putExtra("vamount", vamount);
        paramMap.putExtra("resultcode", resultcode);

        try {
            AnalyticsTracker.getInstance().trackEvent("IBayEvent", "VPay04", null, 0, paramMap);
        } catch (Exception e) {
            AnalyticsTracker.getInstance().trackThrowable(e);
        }
        Logger.log("VPay04:" + "lenovoid:" + lenovoId + "ibayid:"
                + ibayId + "appid:" + waresId + "transid:" + transId
                + "resultcode:" + resultcode);
    }
}
