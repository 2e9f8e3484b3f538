package com.iapppay;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the iapppay SDK's start-up (not rebuilt): it only remembers the app it was started
 * for, which a test can read.
 */
public class PayInitializer {

    public static String appId;
    public static String appKey;

    public static void init(Activity activity, String appId, String appKey) {
        PayInitializer.appId = appId;
        PayInitializer.appKey = appKey;
        Log.i("PayInitializer", "init " + appId);
    }
}
