/*
 * Polls the shared PayStatus.state once a second on the given Handler while a preload runs.
 * Success resets the state to OFF and starts pricing. Failure or a timeout overwrites the stored
 * token and re-initialises the account through accountHelper, whose callback starts pricing on
 * code 0 and calls onPayFailed otherwise. Each of these end branches removes pending posts of this
 * runnable and does not repost, so polling stops there.
 */
package com.lenovo.pay.mobile.iapppaysecservice.auth;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.pay.mobile.iapppaysecservice.StartTask;
import com.lenovo.pay.mobile.iapppaysecservice.preload.PayStatus;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 每秒轮询预读结果，成功则直接批价，失败或超时则走原始流程
 */
final class PrereadPoller implements Runnable {
	final PayController payController;
	/**
	 * Counts reposts: it starts at 0 and rises by one per pending check, so the timeout branch
	 * fires on the run after the 121st repost, about 121 seconds after the first run.
	 */
	private volatile int pollCount;
	final Handler handler;

	PrereadPoller(final PayController paramPayController, final Handler handler) {
		this.payController = paramPayController;
		this.handler = handler;
		this.pollCount = 0;
	}

	@Override
	public final void run() {
		// 预读成功,则直接进入收银台实现批价
		if (PayStatus.state == PayStatus.State.SUCCESS) {
			this.handler.removeCallbacks(this);
			Logger.debug("预读成功,则直接进入收银台实现批价!");
			// Resetting to OFF keeps a later poll from seeing SUCCESS again and pricing twice.
			PayStatus.state = PayStatus.State.OFF;
			payController.remotePricing2(true, true);
		}
		// 预读失败则走原始流程
		else if (PayStatus.state == PayStatus.State.FAIL) {
			pollCount = 0;
			this.handler.removeCallbacks(this);
			Logger.debug("预读失败则走原始流程!");
			PayManager.getInstance().storeToken("");
			StartTask startTask = payController.accountHelper;
			Activity activity = payController.activity;
			startTask.init(new IAccountCallback() {
				@Override
				public void onCallBackForApp(int paramInt,
						String paramString1, String paramString2) {
					if (paramInt == 0) {
						payController.remotePricing2(true, true);
					} else {
						payController.onPayFailed();
					}
				}
			});
		}
		// 超过预期时间则走原始流程
		else if (pollCount > 120) {
			this.handler.removeCallbacks(this);
			Logger.debug("超过预期时间则走原始流程!");
			PayManager.getInstance().storeToken("");
			StartTask startTask = payController.accountHelper;
			Activity activity = payController.activity;
			startTask.init(new IAccountCallback() {
				@Override
				public void onCallBackForApp(int paramInt,
						String paramString1, String paramString2) {
					if (paramInt == 0) {
						payController.remotePricing2(true, true);
					} else {
						payController.onPayFailed();
					}
				}
			});
		} else {
			pollCount++;
			this.handler.postDelayed(this, 1000L);
		}
	}
}
