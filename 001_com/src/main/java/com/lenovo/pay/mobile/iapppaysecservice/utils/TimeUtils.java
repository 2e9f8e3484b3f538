/*
 * Formats the current time on a 24-hour clock, in the device's default time zone, as 14 digits.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/** The time now as yyyyMMddHHmmss, the form the server and the stats take. */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
