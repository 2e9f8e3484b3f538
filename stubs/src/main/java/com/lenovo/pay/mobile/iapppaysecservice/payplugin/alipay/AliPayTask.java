package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the Alipay client (MSP) that the pay handler hands an order to (not rebuilt). Like
 * the client, it answers on the handler with message 2 and the "resultStatus={..};memo={..};result={..}"
 * text; unpaid (6001, the user left) unless a test set {@link #nextResult} first.
 */
public class AliPayTask {

    /** The client's whole answer for the next payment; reset after each one. */
    public static String nextResult;
    /** The order text of the last payment. */
    public static String lastOrder;

    private volatile boolean stopped;

    public void start(String orderInfo, final Handler handler, Activity activity) {
        lastOrder = orderInfo;
        String result = nextResult != null ? nextResult
                : "resultStatus={6001};memo={user cancelled};result={}";
        nextResult = null;
        if (!stopped) {
            handler.sendMessage(Message.obtain(handler, 2, result));
        }
    }

    public void stop() {
        stopped = true;
    }
}
