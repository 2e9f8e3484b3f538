/*
 * Logging helpers that send messages to Logcat and can also append them to a log file on external
 * storage. Every entry point passes through write2SDCard. That method writes only when DEBUG is
 * true, so with DEBUG false, output goes to Logcat alone.
 */
package com.lenovo.pay.mobile.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    private static final String TAG = "paysdk"; // 调试用的tag
    /**
     * With this set to false, the condition in write2SDCard is always false, so no log file is
     * ever written.
     */
    private static final boolean DEBUG = false;

    /**
     * The tag and FIR arguments are ignored: output always goes to the "paysdk" tag at info level,
     * and empty messages are dropped.
     */
    public static void e(String tag, String FIR, String msg){
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, "+++++++" + msg);
            write2SDCard(TAG,msg);
        }
    }

    /**
     * Unlike the other helpers, this one logs at error level and has no empty check, so a null msg
     * is printed as "null".
     */
    public static void e2cp(String tag, String FIR, String msg){
        Log.e(TAG, "+++++++" + msg);
        write2SDCard(TAG,msg);
    }

    /**
     * The TAG parameter hides the class field, so here the caller's tag is used, at info level.
     */
    public static void e(String TAG, String msg){
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, "+++++++" + msg);
            write2SDCard(TAG,msg);
        }
    }

    public static void e(String msg){
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, "+++++++" + msg);
            write2SDCard(TAG,msg);
        }
    }

    /**
     * Debug-level counterpart of e(String, String), which also uses the caller's tag.
     */
    public static void d(String TAG, String msg){
        if (!TextUtils.isEmpty(msg)) {
            Log.d(TAG, "+++++++" + msg);
            write2SDCard(TAG,msg);
        }
    }

    private static void write2SDCard(String tag, String msg) {
        String state = Environment.getExternalStorageState();
        if (DEBUG && state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                FileOutputStream fos = null;
                File sdCardDir = Environment.getExternalStorageDirectory();
                File directionFile = new File(sdCardDir.getAbsolutePath() + File.separator + Constants.PLATFORMID_FOLDER);
                File file = new File(sdCardDir.getAbsolutePath() + File.separator + Constants.PLATFORMID_FOLDER + File.separator + "debuginfo.log");
                // mkdir creates only the last folder level, and the log file is created right
                // after, both on first use.
                if (!directionFile.exists()) {
                    directionFile.mkdir();
                    file.createNewFile();
                } else if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file, true);
                String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                // Each entry becomes "time|tag| message" followed by CRLF, appended to the end of
                // debuginfo.log.
                msg = currentTime + "|" + tag + "| " + msg + "\r\n";
                byte[] buf = msg.getBytes();
                fos.write(buf, 0, buf.length);
                fos.flush();
                fos.close();
                // Any exception, including a failed directory or file creation, is silently
                // swallowed, so logging never disturbs the caller.
                fos = null;
            } catch (Exception e) {
            }
        }
    }

    private LogUtil() {
    }
}
