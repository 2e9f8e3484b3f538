/*
 * Handler on a given looper that turns install messages into checker callbacks.
 */
package com.lenovo.pay.mobile.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// 将安装检测结果回调给调用方：5000 已安装或安装成功，5001 安装超时
final class InstallResultHandler extends Handler {
	final ApkInstallChecker owner;

	InstallResultHandler(ApkInstallChecker checker, Looper looper) {
		super(looper);
		this.owner = checker;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages are dropped when no callback is set, and codes other than 5000 and 5001 are
		// ignored.
		if (owner.resultCallback == null)
			return;
		if (message.what == 5000)
			owner.resultCallback.onResult(1);
		else if (message.what == 5001)
			owner.resultCallback.onResult(0);
	}
}
