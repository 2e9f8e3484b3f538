package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/**
 * The pay service's log: one line a call under the tag "iapppay", written only when
 * {@link PayConfig#debugMode} is on (errors always); keys and tokens go through {@link #mask}.
 */
public final class Logger {

    private static final String TAG = "iapppay";

    private Logger() {
    }

    public static void log(String msg) {
        if (PayConfig.debugMode) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String method, String msg) {
        log(tag + "." + method + ": " + msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String method, String msg) {
        log(tag, method, msg);
    }

    public static void trace(String tag, String method, String msg) {
        log(tag, method, msg);
    }

    public static void info(String msg) {
        if (PayConfig.debugMode) Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String method, String msg) {
        info(tag + "." + method + ": " + msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String method, String msg) {
        error(tag + "." + method + ": " + msg);
    }

    /** Keeps the first and last two characters of a secret and hides the rest. */
    public static String mask(String secret) {
        if (secret == null || secret.length() <= 4) {
            return "***";
        }
        return secret.substring(0, 2) + "***" + secret.substring(secret.length() - 2);
    }
}
