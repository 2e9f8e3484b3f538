/*
 * Sends the host app's order id to the server through SubmitHandler, which sends whenever message
 * 1 arrives. SubmitResultListener posts that message again after retryDelayMs while retryCount
 * stays above zero. With 3000 ms and 2 retries, a failing order is sent at most three times, each
 * retry about 3 seconds after the previous response.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.flow.ResultCallback;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.request.OrderQueryRequest;

public final class OrderSubmitter {
	int retryDelayMs;
	int retryCount;
	ResultCallback orderCallback;
	OrderQueryRequest orderRequest;
	Handler retryHandler;
	
	private int maxRetries;
	Activity activity;
	private CashierController cashier;
	
	public OrderSubmitter(CashierController cashier) {
		this.retryHandler = new SubmitHandler(this);
		this.cashier = cashier;
		this.activity = cashier.activity;
		
		this.retryDelayMs = 3000;
		this.maxRetries = 2;
		this.retryCount = maxRetries;
	}
	
	/**
	 * 把宿主APP的订单号提交给SDK服务端，失败时延迟重试。
	 */
	public final void submitOrder(String cpOrderId, String appId) {
		orderRequest = new OrderQueryRequest();
		orderRequest.setCpOrderId(cpOrderId);
		orderRequest.setAppId(appId);
		orderCallback = new SubmitResultListener(this);
		retryHandler.sendEmptyMessage(1);
	}
}
