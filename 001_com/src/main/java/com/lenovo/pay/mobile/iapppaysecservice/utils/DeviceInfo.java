/*
 * Joins maker, model and Android API level with "#", for example "Maker#Model#28".
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.os.Build;

/** The device description that the session request carries. */
public class DeviceInfo {
	public static String collect() {
		return Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT;
	}
}
