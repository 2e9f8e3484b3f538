package com.tenpay.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Tenpay service helper (a payment app, not rebuilt). It answers each payment
 * unpaid (statusCode "-1") unless a test sets {@link #nextResult}, the service's JSON reply; a
 * reply with statusCode "0" reports its token_id paid to Tenpay's side (PayProviders).
 */
public class TenpayServiceHelper {
	public static final String SERVICE_PACKAGE = "com.tenpay.android.service";
	/** The reply of the next pay call; it is used once. */
	public static String nextResult;
	/** What the last pay call was given (token_id, bargainor_id, caller). */
	public static Map<String, String> lastParams;
	private final Context context;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public boolean isTenpayServiceInstalled() {
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void installTenpayService() {
		Log.i("TenpayServiceHelper", "the Tenpay service is not on this machine");
	}

	public void pay(Map<String, String> params, Handler handler, int what) {
		String result = nextResult != null ? nextResult
				: "{\"statusCode\":\"-1\",\"info\":\"unpaid\",\"result\":\"\"}";
		nextResult = null;
		lastParams = params;
		if (result.contains("\"statusCode\":\"0\""))
			stubs.server.PayProviders.reportPaid(params.get("token_id"));
		Log.i("TenpayServiceHelper", "pay " + params.get("token_id") + " -> " + result);
		handler.sendMessage(Message.obtain(handler, what, result));
	}
}
