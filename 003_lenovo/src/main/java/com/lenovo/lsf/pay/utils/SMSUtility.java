/*
 * Gives true only when the telephony service exists and the SIM reports SIM_STATE_READY; an
 * absent, locked or unknown SIM gives false.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM state, which the sms channel needs. */
public class SMSUtility {
	public static boolean isSimReady(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
