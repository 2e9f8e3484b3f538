/*
 * Sends a CpOrderRequest to PayService with a limited number of retries. createOrder fills in the
 * request and a fresh OrderResultListener, then posts message 1 to OrderHandler, which makes the
 * service call. When the result code is nonzero, the listener posts message 1 again after
 * retryDelay for as long as retriesLeft allows.
 */
package com.lenovo.pay.mobile.activity;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.service.IServiceListener;
import com.lenovo.pay.service.message.request.CpOrderRequest;

public final class OrderCreator {

	private PayController host;
	CpOrderRequest request;
	int retryDelay;
	Activity activity;
	IServiceListener listener;
	Handler handler;	
	private int maxRetries;
	int retriesLeft;


	public OrderCreator(PayController controller) {
		// A Handler built without a Looper argument binds to the current thread's Looper, so this
		// object must be created on a thread that has one, and every attempt runs on that thread.
		this.handler = new OrderHandler(this);
		this.host = controller;
		this.activity = host.activity;
		// delay between retries, in milliseconds
		this.retryDelay = 3000;
		this.maxRetries =  2;
		// Two retries after the first call allow up to three attempts, and OrderResultListener
		// counts retriesLeft down on each failure.
		this.retriesLeft = maxRetries;
	}

	/*创建订单 */
	public final void createOrder(final String cpOrderId, final String appId) {

		request = new CpOrderRequest();
		request.setCpOrderId(cpOrderId);
		request.setAppId(appId);
		
		listener = new OrderResultListener(this);

		// The request and listener must be set before this line, because OrderHandler reads them
		// when the message runs.
		handler.sendEmptyMessage(1);

	}

}
