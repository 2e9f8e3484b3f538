package com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay;

import com.lenovo.pay.mobile.iapppaysecservice.auth.ChargeCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payment.ChargePoller;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;

/**
 * 财付通网页支付回调，负责网页支付结果的成败处理
 */
final class TenPayWebCallback implements PayWebDialog.PayWebCallback{
	
	/**
	 * 指向TenPayHandler对应的引用
	 */
	final ControllerTenPayHandler owner;
	
	/**
	 * 构造函数
	 * @param handler
	 */
	public TenPayWebCallback(ControllerTenPayHandler handler) {
		owner = handler;
	}
	
	/**
	 * 当支付成功处理处理逻辑
	 */
	public final void onPaySuccess() {
		// The dialog has already dismissed itself before calling this, so success only starts the
		// result query. This branch uses payOrder.type where the service path uses fixed
		// values.
		if(owner.payOrder.cardInfo == null) {
			new ChargePoller(owner.payController).startQuery(
					owner.payOrder.type, owner.payToken, null, new ChargeCallback() {
				@Override
				public void onComplete() {
					owner.onResult(null, null);
				}
			});
		}else {
			new PayResultQuery(owner.payController).queryPayResult(owner.payOrder.type, owner.payToken, null);
		}		
	}

	/**
	 * 支付失败
	 */
	public final void onPayError() {
		// webDialog is always set before the dialog is shown. The error path does not close the
		// dialog itself, so it is closed here.
		owner.webDialog.dismiss();
		owner.onResult("9999", owner.payToken);
	}

	/**
	 * 支付取消
	 */
	public final void onPayCancel() {
		owner.webDialog.dismiss();	
		owner.onResult("9999", owner.payToken);
	}
}
