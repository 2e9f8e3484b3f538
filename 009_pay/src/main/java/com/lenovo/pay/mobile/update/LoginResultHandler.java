/*
 * Passes the codes that ApkLoginChecker posts on to its result callback on the given looper's
 * thread. The callback is read when each message arrives, and any other code, or a missing
 * callback, is dropped.
 */
package com.lenovo.pay.mobile.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 通知调用方登录结果：6000 登录成功，6001 登录失败或超时
final class LoginResultHandler extends Handler {
	final ApkLoginChecker owner;

	LoginResultHandler(ApkLoginChecker checker, Looper looper) {
		super(looper);
		this.owner = checker;
	}

	@Override
	public void handleMessage(Message message) {
		if (owner.resultCallback == null)
			return;
		if (message.what == 6000)
			owner.resultCallback.onResult(1);
		else if (message.what == 6001)
			owner.resultCallback.onResult(0);
	}
}
