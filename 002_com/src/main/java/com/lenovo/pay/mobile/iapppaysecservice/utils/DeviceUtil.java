package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The pay service's device helper: phone ids, SIM operator, network state, installed packages,
 * the flag files of the stats reporter and a guard against double taps.
 */
public final class DeviceUtil {

    private static long lastClick;
    private static int notificationId = 1000;

    private DeviceUtil() {
    }

    /** A tap within 800 ms of the previous one is a double tap: true when this one is too soon. */
    public static synchronized boolean guard(Activity activity) {
        long now = System.currentTimeMillis();
        boolean tooSoon = now - lastClick < 800;
        lastClick = now;
        return tooSoon;
    }

    public static boolean check(Activity activity) {
        return guard(activity);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dpToPx(dp, context);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(dp, context);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtil.dpToPx(dp, context);
    }

    public static int toPixels(Context context, float dp) {
        return DensityUtil.dpToPx(dp, context);
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            String id = phone(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String id = phone(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        return imei.length() > 0 ? imei : getDeviceUid(context);
    }

    public static String getDeviceUid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** What identifies this client to the pay server: the device id and the package. */
    public static String getClientKey(Context context) {
        return getDeviceId(context) + "|" + context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The SIM's operator code (MCC+MNC, "46001"), "" without a SIM. */
    public static String getSimOperator(Context context) {
        String op = phone(context).getSimOperator();
        return op == null ? "" : op;
    }

    public static String getOperator(Context context) {
        return getSimOperator(context);
    }

    public static boolean isSimReady(Context context) {
        return phone(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean hasSimCard(Context context) {
        int state = phone(context).getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public static boolean isMobile(String operator) {
        return operator != null && (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007"));
    }

    public static boolean isUnicom(String operator) {
        return operator != null && (operator.startsWith("46001") || operator.startsWith("46006"));
    }

    public static boolean isTelecom(String operator) {
        return operator != null && (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011"));
    }

    public static boolean isUnicomOperator(String operator) {
        return isUnicom(operator);
    }

    public static boolean isTelecomOperator(String operator) {
        return isTelecom(operator);
    }

    public static boolean isSupportedOperator(String operator) {
        return isUnicom(operator) || isTelecom(operator);
    }

    /** The Wiyun SMS channels (types 13, 14) need Wiyun's SDK, which is not part of this build. */
    public static boolean isWiyunUnicomOpen() {
        return false;
    }

    public static boolean isWiyunTelecomOpen() {
        return false;
    }

    public static boolean isPayType13Supported() {
        return isWiyunUnicomOpen();
    }

    public static boolean isPayType14Supported() {
        return isWiyunTelecomOpen();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The terminal id the stats server knows this device by. */
    public static String getTerminalId(Context context) {
        return getDeviceUid(context);
    }

    /** "wifi", "mobile" or "" without a network. */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static synchronized int nextNotificationId() {
        return notificationId++;
    }

    /** The text of the app-private file of that name, "" when there is none. */
    public static String readString(Context context, String name) {
        return readFileText(new File(context.getFilesDir(), name));
    }

    public static void saveToFile(String text, String name, Context context) {
        try {
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public static String readFileText(File file) {
        try {
            InputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            in.close();
            return n <= 0 ? "" : new String(data, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
