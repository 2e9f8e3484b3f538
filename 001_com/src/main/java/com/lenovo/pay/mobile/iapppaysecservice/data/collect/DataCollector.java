/*
 * Queues one event 1102 holding the network type and phone info, through a lazily created
 * singleton.
 */
package com.lenovo.pay.mobile.iapppaysecservice.data.collect;

import android.content.Context;

import com.lenovo.analytics.EventReporter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;

/** Collects the device data of a payment once per start: the network type and the phone. */
public class DataCollector {
	private static DataCollector instance;

	public static synchronized DataCollector getInstance() {
		if (instance == null)
			instance = new DataCollector();
		return instance;
	}

	/**
	 * The event is only queued and leaves with the next EventReporter flush; each call adds
	 * another copy.
	 */
	public void init(Context context) {
		EventReporter.getInstance(context).report(1102,
				AppUtils.getNetworkType(context) + "#" + AppUtils.getPhoneInfo(context));
	}
}
