package com.lenovo.a;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the game-centre helper SDK (not rebuilt): the app key is the manifest meta-data
 * "lenovo:appkey" of the game, "" when it has none.
 */
public class SdkHelper {

    public static void init() {
    }

    public static String getAppKey(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get("lenovo:appkey");
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
