package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.cashier.BasePage;

/**
 *	登录检查回调, 未登陆先去登录，已登录直接发起支付
 */
final class LoginRedirectCallback implements ChargeCallback {
	
	final PayController controller;
	final BasePage page;
	
	LoginRedirectCallback(PayController controller, BasePage page) {
	    this.controller = controller;
	    this.page = page;
	}

    /**
     * Without an active login, the user is sent to log in and no payment starts in this call.
     * Otherwise a FastPayTask pays with subject and body joined by a space.
     */
    @Override
    public void onComplete() {
        if (!UserInfoManager.getInstance().ifActive) {
            Toast.makeText(controller.activity, "为了您的账户安全,请先登录", Toast.LENGTH_SHORT).show();
            controller.login();
        }else {
        	String waresInfo = controller.payOrders.getSubject() + " " + controller.payOrders.getBody();
        	
        	FastPayTask task = new FastPayTask(this, controller, waresInfo, controller.payOrders.getMerchantId(), controller.feeStrategy.getFeeDesc(), page.controller.amount);
        	task.startPay();
        }
    }
}
