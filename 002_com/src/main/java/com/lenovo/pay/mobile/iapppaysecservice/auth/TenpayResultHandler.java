/*
 * Decides the next step after the ControllerTenPayHandler payment returns. An empty ret or ext
 * goes to checkLeadRegister when the balance is above 0, and to notifyPayResult otherwise. A
 * non-empty pair shows the cancel dialog for action 21 and otherwise records ext.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.text.TextUtils;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.tenpay.ControllerTenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.lenovo.pay.mobile.iapppaysecservice.ui.TwoButtonDialog;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.protocol.request.PayRequest;

/**
 *	财付通SDK回调
 */
final class TenpayResultHandler extends ControllerTenPayHandler {

	/**
	 * In the shown callers this is 9, 21 or controller.sumType9.
	 */
	final int action;
	final PayController payController;
	
	TenpayResultHandler(PayController payController, PayRequest payRequest, int action, final PayController controller) {
		super(payController, payRequest);
		this.action = action;
		this.payController = controller;
	}
	
	@Override
	public void onResult(String ret, String ext) {
		
		if(TextUtils.isEmpty(ret)||TextUtils.isEmpty(ext)){
			if(UserInfoManager.getInstance().balance>0){
				payController.checkLeadRegister();
			}else {
				payController.notifyPayResult();
			}
		}else {
			// Unlike the Alipay handler, no result suffix is checked here: every non-empty result
			// with action 21 opens the dialog.
			if(action == 21){
				TwoButtonDialog dialog = new TwoButtonDialog(payController.activity);
				dialog.setMessage("亲，您已取消支付！").disableCancel()
					.setSureButton("已完成支付", new TenpayRetryListener(this, ext))
					.setCancelButton("重新支付", new TenpayFailListener(this)).show();
			} else {
				// The ext value becomes the request id reused by later PayRequest and PayOrder
				// objects.
				PayResultQuery.lastRequestId = ext;
				Logger.debug("tenPay pay fail");
			}
		}
	}
}
