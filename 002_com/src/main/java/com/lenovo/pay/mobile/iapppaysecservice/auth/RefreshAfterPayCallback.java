/*
 * Result callback for a BaseResultTask. The base handling runs first. When the response code is 0,
 * the controller's local fee strategy is checked next. The pay result is then notified for any
 * code.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.task.BaseResultTask;
import com.lenovo.pay.mobile.response.BaseResponse;

/**
 *  请求结果回调, 成功时先刷新本地计费信息, 然后通知支付结果
 */
final class RefreshAfterPayCallback extends BaseResultTask {
	
	final LoginCallbackHandler owner;
	
	RefreshAfterPayCallback(LoginCallbackHandler owner, Activity activity, String token) {
		super(activity, token);
		this.owner = owner;
	}

	@Override
	public void onResult(BaseResponse d) {
		super.onResult(d);
		if (d.code == 0) {
			owner.payController.checkLocalFeeStrategy();
		}
		
		owner.payController.notifyPayResult();
	}
}
