/*
 * Starts a FastPayHandler pay with the caller's values and keeps the LoginRedirectCallback that
 * created it. Because onPayFinished is empty, the end of this pay triggers nothing here.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.handler.FastPayHandler;

/**
 *	登录后发起的支付任务, 结果回调不做处理
 */
final class FastPayTask extends FastPayHandler {
	
	final LoginRedirectCallback owner;

	/**
	 * extra is passed straight through, and the final superclass argument is fixed at 0.
	 */
	FastPayTask(LoginRedirectCallback owner, PayController controller,
			String extra, String merchantId, String channel, int amount) {
		super(controller, extra, merchantId, channel, amount, 0);
		this.owner = owner;
	}

	/**
	 * Left empty, so completion is not handled by this task.
	 */
	@Override
	public void onPayFinished() {
	}
}
