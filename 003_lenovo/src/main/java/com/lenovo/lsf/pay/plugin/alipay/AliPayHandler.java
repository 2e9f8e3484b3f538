/*
 * Pays an Alipay order in three steps: a worker thread runs PayTask with the order's pay info, and
 * Result parses the SDK's answer text. The outcome is then posted to the main thread. There,
 * onPayResult either asks the server for the final state through query or ends the flow with
 * CANCELED or 0.
 */
package com.lenovo.lsf.pay.plugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lenovo.lsf.pay.net.request.ChargeRequest;
import com.lenovo.lsf.pay.net.response.ChargeResponse;
import com.lenovo.lsf.pay.plugin.ChargeHandler;
import com.lenovo.lsf.pay.utils.ChargePayActivity;
import com.lenovo.lsf.pay.utils.LogUtil;

/** Alipay (channel 8) through the Alipay SDK: PayTask pays the charge's order off the UI thread. */
public abstract class AliPayHandler extends ChargeHandler {

	public AliPayHandler(ChargePayActivity payActivity, Activity activity, ChargeRequest request) {
		super(payActivity, activity, request);
	}

	@Override
	protected void pay(final ChargeResponse order) {
		// The handler is bound to the main looper, so onPayResult, and every onAfterHandler it
		// leads to, runs on the UI thread even though the payment runs on the worker thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				// PayTask.pay blocks until the user leaves the Alipay page, which is why it runs
				// on its own thread.
				final Result result = new Result(new PayTask(activity).pay(order.getPayInfo(), true));
				main.post(new Runnable() {
					public void run() {
						onPayResult(order.getPayTransID(), result);
					}
				});
			}
		}.start();
	}

	private void onPayResult(String transId, Result result) {
		LogUtil.d("AliPayHandler", "resultStatus=" + result.resultStatus);
		// Status 9000 or 8000 has the server confirm the charge, passing the SDK's result text.
		// Status 6001 ends as CANCELED. Anything else ends as 0, including a null status when the
		// text held no resultStatus part.
		if ("9000".equals(result.resultStatus) || "8000".equals(result.resultStatus)) {
			query(transId, result.result);
		} else if ("6001".equals(result.resultStatus)) {
			onAfterHandler(CANCELED);
		} else {
			onAfterHandler(0);
		}
	}
}
