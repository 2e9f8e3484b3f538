/*
 * Delivers ApkLoginChecker's results to the caller on the main looper: 6000 becomes onResult(1)
 * and 6001 becomes onResult(0). Other codes are ignored, and nothing happens when no callback is
 * set.
 */
package com.lenovo.pay.mobile.apkupdate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 通知应用登录结果
final class ApkLoginHandler extends Handler {
	final ApkLoginChecker owner;

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 登录成功
		case 6000:
			if (owner.callback != null)
				owner.callback
						.onResult(1);
			break;
		// 登录失败或超时
		case 6001:
			if (owner.callback != null)
				owner.callback
						.onResult(0);
			break;
		default:
			break;
		}
	}

	public ApkLoginHandler(ApkLoginChecker apklogincheck, Looper looper) {
		super(looper);
		this.owner = apklogincheck;
	}
}
