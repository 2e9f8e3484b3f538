/*
 * Returns the acid string for the running app. A file named "acid" in the app's private files
 * directory wins and is returned as UTF-8 text. Otherwise the value is read from the installed
 * APK, with "999" when that yields nothing.
 */
package com.lenovo.acid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;

public class AcidReader {
	private static AcidReader instance;

	/**
	 * Lazily creates the one instance. It is synchronized so that two first calls cannot each
	 * create their own.
	 */
	public static synchronized AcidReader getInstance() {
		if (instance == null) {
			instance = new AcidReader();
		}
		return instance;
	}

	/**
	 * 如果file内没有acid则读取安装包
	 * 
	 * @param context 上下文
	 */
	public static String getAcid(Context context) {
		boolean isHad = false;
		// Only an exact file name match in the private files directory counts; no other name is
		// accepted.
		for (String file : context.fileList()) {
			if (file.equals("acid")) {
				isHad = true;
				break;
			}
		}
		if (isHad) {
			return readAcidFromFile(context);
		} else {
			return readAcidFromApk(context);
		}
	}

	/**
	 * Returns "" only when the package info lookup fails. Otherwise the result is non-empty:
	 * either the value read from the APK at sourceDir or the "999" fallback.
	 */
	private static String readAcidFromApk(Context context) {
		String acid = "";
		PackageManager pManager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo p;
		try {
			p = pManager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			// 获取渠道失败
			return acid;
		}
		if (!TextUtils.isEmpty(packageName)) {
			try {
				Logger.debug("sourceDir: "+p.applicationInfo.sourceDir);
				acid = com.iapppay.a.a.a(new File(p.applicationInfo.sourceDir));
			} catch (Exception e) {
				Logger.debug(e.toString());
			}
		}
		Logger.debug("读取apk中的acid："+acid);
		if(TextUtils.isEmpty(acid)) {
			acid = "999";
		}
		return acid;
	}

	private static String readAcidFromFile(Context context) {
		FileInputStream in;
		String acid = "";
		try {
			in = context.openFileInput("acid");
			// The buffer is sized by available(), so an empty file gives "", which is returned as
			// is without the "999" fallback. An exception also leaves "".
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			acid = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("读取文件中的acid："+acid);
		return acid;
	}
}
