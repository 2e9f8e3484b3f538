package com.tenpay.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Stand-in for the Tenpay service SDK (not rebuilt). The service counts as installed when its
 * package is; a payment answers unpaid (statusCode "66": the user left) unless a test set
 * {@link #nextStatusCode} first.
 */
public class TenpayServiceHelper {

    public static final String SERVICE_PACKAGE = "com.tenpay.android.service";
    /** The status the next pay() reports; reset after each payment. */
    public static String nextStatusCode = "66";
    /** The parameters of the last pay() call. */
    public static Map lastPayParams;

    private final Context context;

    public TenpayServiceHelper(Context context) {
        this.context = context;
    }

    public boolean isTenpayServiceInstalled() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The real helper opens the market page of the service; here nothing is installed. */
    public void installTenpayService() {
    }

    public void pay(Map params, Handler handler, int what) {
        lastPayParams = params;
        String status = nextStatusCode;
        nextStatusCode = "66";
        Message msg = handler.obtainMessage(what, "{\"statusCode\":\"" + status + "\",\"info\":\"\",\"result\":\"\"}");
        handler.sendMessage(msg);
    }
}
