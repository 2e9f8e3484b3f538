/*
 * Public entry point that an activity drives. start must run first: it stores the application
 * context, sets debug mode and begins a session whose result sets the pay-success flag. pay then
 * builds a CashierController, registers it in CashierSession and starts it with the cached config
 * and the parsed parameters. It passes itself as the result callback, so each result comes back
 * through onPayResult and is forwarded once to the caller's callback. The lifecycle and key
 * methods forward to CashierController, but only after pay has created a controller.
 */
package com.lenovo.pay.mobile.cashier;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.pay.stats.Analytics;
import com.lenovo.pay.flow.CashierStarter;
import com.lenovo.pay.mobile.util.AppConfig;
import com.lenovo.pay.mobile.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class PayEntry implements IPayResultCallback {
    /**
     * Caller's callback for the current payment. onPayResult clears it after forwarding, so a
     * second result for the same pay call reaches no one.
     */
    private IPayResultCallback resultCallback;
    private CashierController cashier = null;
    /**
     * Static, so one start call covers every PayEntry instance in the process.
     */
    private static boolean initialized = false;

    public static void start(Activity activity, int envVersion, String appId) {
        // The flag is set before the appId check. A start call with an empty appId therefore still
        // lets pay proceed past its init check.
        initialized = true;
        CashierSession.getInstance().context = activity.getApplicationContext();
        if (TextUtils.isEmpty(appId)) {
            Logger.error("open appID不能为空");
            return;
        }
        Analytics.init(activity);
        // An envVersion of 0 turns debug mode on, and any other value turns it off.
        if (envVersion == 0) {
            AppConfig.debugMode = true;
        } else {
            AppConfig.debugMode = false;
        }
        // Resets the flag before the session begins; LoginStateCallback sets it again when the
        // session reports back.
        CashierSession.getInstance().setPaySuccess(false);
        new CashierStarter(activity).beginSession(activity, appId, new LoginStateCallback());
    }

    public final void pay(Activity activity, String params, IPayResultCallback callback) {
        // The callback is stored before the init check, so it is kept even when pay returns early.
        this.resultCallback = callback;
        if (!initialized) {
            Logger.error("init函数没有调用，请检查");
            return;
        }
        this.cashier = new CashierController();
        this.cashier.activity = activity;
        CashierSession.getInstance().setController(this.cashier);
        Logger.info("Service URL = http://pay-dev.example:6488/");
        // With no callback, nothing could receive the result, so the host activity is finished
        // instead of starting the cashier.
        if (this.resultCallback != null) {
            Map paramMap = parseParams(params);
            // Passing this as the callback routes results through onPayResult, which logs them and
            // forwards them once.
            this.cashier.start(activity, CashierStarter.getCachedConfig(), paramMap, this);
            return;
        }
        Logger.info("Frequent operation");
        activity.finish();
    }

    @Override
    public final void onPayResult(int resultCode, String signValue, String resultInfo) {
        Logger.info("");
        // Both branches forward the same way. Code 1001 only adds logging of the sign value and
        // result info.
        if (resultCode == 1001) {
            Logger.info("signValue = " + signValue);
            Logger.info("resultInfo = " + resultInfo);
            Logger.info("Result = 1001");
            if (this.resultCallback != null) {
                this.resultCallback.onPayResult(resultCode, signValue, resultInfo);
            }
            this.resultCallback = null;
            return;
        }
        Logger.info("Result = " + resultCode);
        if (this.resultCallback != null) {
            this.resultCallback.onPayResult(resultCode, signValue, resultInfo);
        }
        this.resultCallback = null;
    }

    // Parses "key=value&key=value" into a map with URL-decoded values.
    private static Map parseParams(String paramString) {
        // Pairs without exactly one "=" are skipped, and so are pairs whose value fails to decode.
        // For example, "a=1&b&c=x=y" gives {a=1}. Null or blank input gives an empty map.
        HashMap parsed = new HashMap();
        if (paramString != null && !"".equals(paramString.trim())) {
            String[] parts = paramString.split("&");
            for (String pair : parts) {
                if (!TextUtils.isEmpty(pair)) {
                    String[] kv = pair.split("=");
                    if (kv.length == 2) {
                        try {
                            parsed.put(kv[0], URLDecoder.decode(kv[1], "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return parsed;
    }

    public final boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returns false, meaning not handled, until pay has created a controller.
        if (this.cashier == null) {
            return false;
        }
        return this.cashier.handleKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle method below calls a static method on CashierController. The instance field
     * only gates whether pay has run.
     */
    public final void onResume() {
        if (this.cashier != null) {
            CashierController.onResume();
        }
    }

    public final void onPause() {
        if (this.cashier != null) {
            CashierController.onPause();
        }
    }

    public final void onStart() {
        if (this.cashier != null) {
            CashierController.onStart();
        }
    }

    public final void onStop() {
        if (this.cashier != null) {
            CashierController.onStop();
        }
    }

    public final void onRestart() {
        if (this.cashier != null) {
            CashierController.onRestart();
        }
    }

    public final void onDestroy() {
        if (this.cashier != null) {
            CashierController.onDestroy();
        }
    }

    public final void onBackPressed() {
        if (this.cashier != null) {
            CashierController.onBackPressed();
        }
    }

    public final void onNewIntent() {
        if (this.cashier != null) {
            CashierController.onNewIntent();
        }
    }

    public final void onConfigChanged() {
        if (this.cashier != null) {
            CashierController.onConfigChanged();
        }
    }

    public final void onLowMemory() {
        if (this.cashier != null) {
            CashierController.onLowMemory();
        }
    }
}
