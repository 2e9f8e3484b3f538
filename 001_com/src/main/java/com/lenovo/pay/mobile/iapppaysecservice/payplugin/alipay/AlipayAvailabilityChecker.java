/*
 * Checks whether the Alipay app is installed by looking up its package through AppUtils, and
 * allows payment type 1 only on that answer.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.AppUtils;

/** Whether Alipay can take a payment: the client (type 1) needs the Alipay app; the web (20) doesn't. */
public class AlipayAvailabilityChecker {
	public static final String ALIPAY_PACKAGE = "com.alipay.android.app";
	private final Context context;

	public AlipayAvailabilityChecker(Context context) {
		this.context = context;
	}

	public boolean isInstalled() {
		return AppUtils.isAppInstalled(context, ALIPAY_PACKAGE);
	}

	public boolean isServiceInstalled() {
		return isInstalled();
	}

	public boolean isAvailable(int payType) {
		// Every type except 1 passes without a lookup, and type 1 passes only when the package is
		// found.
		return payType != 1 || isInstalled();
	}
}
