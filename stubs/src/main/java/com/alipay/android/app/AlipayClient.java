/*
 * Each call uses nextResult once; only a 9000 answer with an out_trade_no reports a payment.
 */
package com.alipay.android.app;

import android.content.Context;

/**
 * Stand-in for the Alipay client app (a payment app, not rebuilt): it answers each order
 * unpaid, resultStatus 6001 (the user left), unless a test sets {@link #nextResult}, the client's
 * whole result string; an answer 9000 reports the order's out_trade_no paid to Alipay's side
 * (PayProviders).
 */
public class AlipayClient {
	public static String nextResult;
	public static String lastOrder;

	public static synchronized String pay(Context context, String orderInfo) {
		lastOrder = orderInfo;
		String result = nextResult != null ? nextResult : "resultStatus={6001};memo={user left};result={}";
		nextResult = null;
		java.util.regex.Matcher trade = java.util.regex.Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
		if (result.contains("resultStatus={9000}") && trade.find())
			stubs.server.PayProviders.reportPaid(trade.group(1));
		return result;
	}
}
