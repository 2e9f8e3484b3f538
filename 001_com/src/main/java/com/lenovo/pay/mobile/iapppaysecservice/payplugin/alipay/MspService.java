/*
 * pay runs the blocking AlipayClient.pay on a new thread and sends its result to the handler's
 * thread unless close was called first; close stops no call and only drops later results.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.AlipayClient;

/**
 * Hands a signed order to the Alipay client and posts its result string to the handler as
 * message 2 (what AliPayProcessor reads).
 */
public class MspService {
	static final int RQF_PAY = 2;
	/**
	 * Volatile, so the worker thread sees a close made on another thread.
	 */
	private volatile boolean closed;

	public void pay(final String orderInfo, final Handler handler, final Activity activity) {
		new Thread(new Runnable() {
			public void run() {
				String result = AlipayClient.pay(activity, orderInfo);
				if (!closed)
					handler.sendMessage(Message.obtain(handler, RQF_PAY, result));
			}
		}).start();
	}

	public void close() {
		closed = true;
	}
}
