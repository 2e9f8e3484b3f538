/*
 * Starts payment requests through PayQueryLauncher, pairing each request type with its own result
 * handler. Goods orders go to PayResultHandler, pay or recharge requests to RechargeResultHandler,
 * and card payments to CardPayResultHandler. Every handler gets the same processing prompt from
 * string resources, plus the caller's callback, the request and the cashier controller. That lets
 * it show dialogs and report back when the response arrives.
 */
package com.lenovo.pay.flow.result;

import android.app.Activity;

import com.lenovo.pay.flow.PayQueryLauncher;
import com.lenovo.pay.mobile.cashier.CashierController;
import com.lenovo.pay.mobile.util.ResourceUtil;
import com.lenovo.pay.request.CardPayRequest;
import com.lenovo.pay.request.GoodsOrderRequest;
import com.lenovo.pay.request.PayRequest;

/** 充值支付处理器。
 * 
 *
 */
public final class PayDispatcher {
	/** 发起支付请求。
	 * 
	 */
	public final void startPayment(CashierController cashier,
			Activity activity,
			GoodsOrderRequest request, PayCallback callback) {
		// The activity is passed twice: once as the progress context, once for the dialogs and
		// resource lookups.
		PayQueryLauncher.getInstance().send(activity, request,
    			new PayResultHandler(
    					this,
    					activity,
    					activity.getResources().getString(
    				    		ResourceUtil.getStringId(activity, "com_lenovo_pay_pay_processing_text")),
    				    callback,
    					request, activity, cashier));
	}

	/** 发起充值或支付请求。
	 * 
	 */
	public final void startRecharge(CashierController cashier,
			Activity activity,
			PayRequest request, PayCallback callback) {
		PayQueryLauncher.getInstance().send(activity, request,
				new RechargeResultHandler(
						this,
						activity,
						activity.getResources().getString(
					    		ResourceUtil.getStringId(activity, "com_lenovo_pay_pay_processing_text")),
					    callback,
						request, activity, cashier));
	}

	/**
	 * Sends the card request with CardPayResultHandler as its result handler and the same processing
	 * prompt.
	 */
	public final void startCardPay(CashierController cashier,
			Activity activity,
			CardPayRequest request, PayCallback callback) {
		PayQueryLauncher.getInstance().send(activity, request,
    			new CardPayResultHandler(
    					this,
    					activity,
    					activity.getResources().getString(
    				    		ResourceUtil.getStringId(activity, "com_lenovo_pay_pay_processing_text")),
    				    callback,
    					request, activity, cashier));
	}
}
