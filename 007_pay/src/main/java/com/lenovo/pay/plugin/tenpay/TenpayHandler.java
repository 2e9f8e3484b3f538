/*
 * Starts a payment by asking the backend for an order. TenpayOrderCallback then opens the payment
 * dialog, and TenpayPayListener turns the page outcome into a call to this handler's onResult,
 * which subclasses supply.
 */
package com.lenovo.pay.plugin.tenpay;

import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.plugin.PayCallback;

public abstract class TenpayHandler implements PayCallback {
	
	/**
	 * 上下文
	 */
	CashierController payContext;
	/**
	 * 支付请求参数
	 */	
	private PayRequest request;

	/**
	 * 财付通支付页面对话框
	 */
	TenpayDialog dialog;
	
	/**
	 * The listener field initializer runs before this body, so the listener exists once the
	 * handler is built and is handed to every dialog.
	 */
	public TenpayHandler(CashierController payContext, PayRequest request) {
		this.payContext = payContext;
		this.request = request;
	}

	/**
	 * 发起后台下单请求
	 */
	public final void startPay() {
		PayDispatcher dispatcher = new PayDispatcher();
		TenpayOrderCallback orderCallback = new TenpayOrderCallback(this);
		dispatcher.startRecharge(payContext, payContext.activity, request, orderCallback);
	}

	/**
	 * 统一回调监听
	 */
	PayActionListener listener = new TenpayPayListener(this);

}
