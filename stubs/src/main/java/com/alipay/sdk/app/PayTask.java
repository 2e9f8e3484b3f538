package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (the Alipay app and its payment are not rebuilt). Every
 * payment answers with the result status of {@link #answer}, "6001" (cancelled by the user) unless a
 * test sets another; the answer has the SDK's form resultStatus={..};memo={..};result={..}.
 */
public class PayTask {
	/** The result status that the next payments answer with; only tests set it. */
	public static volatile String answer = "6001";

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Takes the order string and answers, as the SDK does, on the calling worker thread. */
	public String pay(String orderInfo) {
		// Unlike the Alipay SDK, this shows no payment screen and does not wait for the user.
		String status = answer;
		return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}

	/** As pay(orderInfo); the SDK's second argument asks it to show its loading view. */
	public String pay(String orderInfo, boolean showLoading) {
		return pay(orderInfo);
	}
}
