/*
 * Static helpers for an Android SDK: a device fingerprint built from three device identifiers,
 * soft-keyboard hiding, a network check, map flattening, reading app-private and external-storage
 * files as strings, and dp-to-pixel conversion. The methods share no state; each takes what it
 * needs as parameters and reads system services or storage directly.
 */
package com.lanmevia.sdk.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;

public final class ToolUtils {

    /**
     * 获得本机 DeviceFingerprint <br />
     * 由 IMEI ANDROID_ID mac_address 三个元素拼接后计算
     * 
     * @param ctx
     * @return <br />
     *         fingerPrint
     */
    public static String getDeviceFingerprint(Context ctx) {
        String tag = "ToolUtils";

        // IMEI, ANDROID_ID and MAC address are appended in that fixed order, and a null value adds
        // nothing, so the same device yields the same input string; changing the order changes
        // every fingerprint.
        StringBuilder builder = new StringBuilder();
        String nextElement = getImei(ctx);
        DebugLog.log(tag, "getImei()", "imei = " + nextElement);
        builder.append(nextElement == null ? "" : nextElement);
        nextElement = getAndroidId(ctx);
        DebugLog.log(tag, "getAndroidId()", "AndroidId = " + nextElement);
        builder.append(nextElement == null ? "" : nextElement);
        nextElement = getMacAddress(ctx);
        DebugLog.log(tag, "getMacAddress()", "macAddress = " + nextElement);
        builder.append(nextElement == null ? "" : nextElement);

        // The returned fingerprint is the digest from DesProxy.md5Digest over the concatenation,
        // not the raw identifiers.
        String msgDigest32 = DesProxy.md5Digest(builder.toString());
        return msgDigest32;
    }

    /**
     * IMEI.
     * 
     * @param ctx
     * @return String
     */
    private static String getImei(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * ANDROID_ID.
     * 
     * @param ctx
     * @return String
     */
    private static String getAndroidId(Context ctx) {
        String id = Settings.System.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * getMacAddress.
     * 
     * @param ctx
     * @return String
     */
    private static String getMacAddress(Context ctx) {
        String result = "";
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info leaves the result at its empty-string
        // default.
        WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
        result = (wifiInfo != null) ? wifiInfo.getMacAddress() : result;
        return result;
    }


    /**
     * hide SoftInput.
     * 
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the call is skipped.
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * is Network Connected.
     * 
     * @param context
     * @return Network Connected or not
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that case is
        // reported as not connected.
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * mapToString.
     * 
     * @param map
     * @return String
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String mapToString(HashMap map) {
        // Null and empty maps both yield "" rather than "[]".
        if (map == null || map.size() == 0)
            return "";
        StringBuffer buff = new StringBuffer("[");
        for (String key : (Set<String>) map.keySet()) {
            // Entries are written with no separator between them, so {a=1, b=2} becomes "[a:1b:2]"
            // or "[b:2a:1]", depending on HashMap iteration order.
            buff.append(key).append(":").append(map.get(key).toString());
        }
        buff.append("]");
        return buff.toString();
    }

    /**
     * 读取本应用私有存储文件.
     * 
     * @param ctx
     * @param fileName
     * @return String
     */
    public static String readPrivateFile(Context ctx, String fileName) {
        // Stays null if the file cannot be opened or read, because every exception is swallowed.
        String jctContent = null;
        try {
            FileInputStream fis = ctx.openFileInput(fileName);// 读入内容
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n = 0;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();

            // The bytes are decoded with the platform default charset.
            jctContent = bos.toString();
        } catch (Exception e) {
        }
        return jctContent;
    }

    /**
     * 读取外部存储空间文件.
     * 
     * @param fileName
     * @return file content, or null
     */
    public static String readExternalFile(String fileName) {
        // Starts empty, so a file whose lines are all blank returns "", while a missing file,
        // unmounted storage or a read error returns null.
        String jctContent = "";
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File hostDirectory = Environment.getExternalStorageDirectory();
                String hostPath = hostDirectory.getAbsolutePath();
                // The file is looked up in the hidden ".fastpay" directory at the root of external
                // storage.
                String filePath = hostPath
                        + File.separator + ".fastpay" + File.separator + fileName;
                File filePathObj = new File(filePath);
                if (filePathObj.exists()) {
                    FileInputStream inputStream = new FileInputStream(filePathObj);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                    String lineStr;
                    while ((lineStr = bufferedReader.readLine()) != null) {
                        // Blank or whitespace-only lines are dropped and the rest are joined with
                        // no line separator, so the lines "ab", "", "cd" give "abcd".
                        if (lineStr.trim().length() > 0) {
                            jctContent = jctContent + lineStr;
                        }
                    }
                    inputStream.close();
                } else {
                    return null;
                }
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
        return jctContent;
    }

    /**
     * convert dip to px.
     * 
     * @param context
     * @param dip
     * @return dpToPx
     */
    public static int dpToPx(Context context, int dip) {
        new DisplayMetrics();
        // Scale density independent pixels (dip) by the screen density
        float pixels = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 3 dip at density 1.5 is 4.5, returned as 4, while 10 dip
        // gives 15.
        int pixelsConversion2 = (int) (dip * pixels);
        return pixelsConversion2;
    }
}
