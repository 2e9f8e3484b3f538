/*
 * Writes SDK log lines to logcat under a fixed or given tag and passes each line to
 * appendToLogFile. Because DEBUG is a false constant, appendToLogFile always returns before
 * writing anything, so only logcat output is produced. The "+++++++" prefix is added only on the
 * default-tag methods.
 */
package com.lenovo.pay.download;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PayLogger {
	private static final boolean DEBUG = false;

	/**
	 * 以TAG[paysdk]，级别[info]写日志记录
	 * 
	 * @param message
	 */
	public static void logInfo(String message) {
		// Null or empty messages are dropped here and in the other info methods, but logError has
		// no such check.
		if (!TextUtils.isEmpty(message)) {
			Log.i("paysdk", "+++++++" + message);
			appendToLogFile("paysdk", message);
		}
	}

	/**
	 * 以TAG[paysdk]，级别[error]写日志记录
	 */
	public static void logError(String message) {
		Log.e("paysdk", "+++++++" + message);
		appendToLogFile("paysdk", message);
	}

	/**
	 * 以指定TAG，级别[info]写日志记录
	 * 
	 * @param tag
	 * @param message
	 */
	public static void logInfo(String tag, String message) {
		if (!TextUtils.isEmpty(message)) {
			Log.i(tag, message);
			appendToLogFile(tag, message);
		}
	}

	/**
	 * 写日志
	 * 
	 * @param message
	 */
	public static void logMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			Log.i("paysdk", "+++++++" + message);
			appendToLogFile("paysdk", message);
		}
	}

	/**
	 * 以指定tag写日志
	 * 
	 * @param tag
	 * @param message
	 */
	private static void appendToLogFile(String tag, String message) {
		String state = Environment.getExternalStorageState();
		// With DEBUG false this returns on every call; otherwise it would also need mounted
		// external storage.
		if (!DEBUG || !state.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		// Exceptions raised while creating or writing the file are caught and ignored, so they
		// never reach the logging caller.
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File debugFolder = new File(sdcard.getAbsolutePath()
					+ File.separator + ".lenovo");
			File debugFile = new File(sdcard.getAbsolutePath() + File.separator
					+ ".lenovo" + File.separator + "debuginfo.log");
			// The hidden folder is created before the file, because createNewFile fails when the
			// parent folder is missing.
			if (!debugFolder.exists()) {
				debugFolder.mkdir();
				debugFile.createNewFile();
			} else if (!debugFile.exists()) {
				debugFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(debugFile, true);
			String prefix = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault()).format(new Date());
			// Each line holds the local timestamp, the tag and the message separated by "|" and
			// ends with CRLF. The stream is opened in append mode so earlier lines are kept.
			String logInfo = prefix + "|" + tag + "| " + message + "\r\n";
			byte[] bytes = logInfo.getBytes();
			fos.write(bytes, 0, bytes.length);
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
	}
}
