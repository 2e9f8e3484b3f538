/*
 * Decides the next step after the AliPayHandler payment returns, based on the result strings and
 * on action. An empty result or ext ends the flow through the controller. A non-empty pair either
 * records ext as the last request id or, for action 20, may ask the user whether they paid.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.text.TextUtils;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AliPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayParams;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;

/**
 *	支付宝SDK回调
 */
final class AlipayResultHandler extends AliPayHandler {

	/**
	 * In the shown callers this is 1, 20 or controller.sumType1, and only 20 enables the cancel
	 * dialog.
	 */
	final int action;
	/**
	 * Every shown caller passes the same controller here as to the superclass.
	 */
	final PayController payController;

	AlipayResultHandler(PayController payController, AlipayParams aliApiParams, int amount, String merchantId, 
			String feeDesc, int payType, final int action, final PayController controller) {
		super(payController, aliApiParams, false, amount, merchantId, feeDesc, payType);
		this.action = action;
		this.payController = controller;
	}
	
	@Override
	public void onPayFinished(String s, String ext) {
		// When either string is empty, checkLeadRegister runs if the user's balance is above 0.
		// Otherwise the pay result is notified.
		if(TextUtils.isEmpty(s)||TextUtils.isEmpty(ext)){
			if(UserInfoManager.getInstance().balance>0){
				payController.checkLeadRegister();
			}else{
				payController.notifyPayResult();
			}
		}else{
			if(action == 20){
				// A result ending in "99998" is only recorded. Any other result, such as one
				// ending "0001", opens the dialog: its sure button queries the server with ext,
				// and its cancel button fails the payment.
				if(!s.endsWith("99998")){
					TwoButtonDialog dialog = new TwoButtonDialog(payController.activity);
					dialog.setMessage("亲，您已取消支付！").disableCancel()
					.setSureButton("已完成支付", new AlipayRetryListener(this, ext))
					.setCancelButton("重新支付", new AlipayErrorListener(this)).show();
				}else {
					PayResultQuery.lastRequestId = ext;
				}
			} else {
				PayResultQuery.lastRequestId = ext;
			}
		}
	}
}
