/*
 * Starts an Alipay payment: startPay places the order through PayDispatcher, and
 * PayResultCallback, PayThread, PayHandler and QueryResultCallback carry the flow until onResult,
 * which subclasses supply, receives the final code.
 */
package com.lenovo.pay.plugin.alipay;

import android.os.Handler;

import com.lenovo.pay.flow.result.PayDispatcher;
import com.lenovo.pay.request.PayRequest;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.plugin.PayCallback;

/**
 * 支付宝支付
 *
 */
public abstract class AlipayPayment implements PayCallback {
	CashierController host;
	private PayRequest order;

	public AlipayPayment(CashierController host, PayRequest order) {
		this.host = host;
		this.order = order;
	}

	public final void startPay() {
		PayDispatcher dispatcher = new PayDispatcher();
		dispatcher.startRecharge(this.host, this.host.activity, order,
				new PayResultCallback(this));
	}

	/**
	 * 处理支付宝返回的结果，成功后查询最终结果
	 */
	Handler handler = new PayHandler(this);
}
