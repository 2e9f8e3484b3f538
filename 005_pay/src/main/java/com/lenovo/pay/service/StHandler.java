/*
 * Receives the ST token message on the handler's thread and stores it in PayInfo, or null when the
 * fetch failed. It then always calls refreshConfig, so the config request is made whether or not a
 * token arrived.
 */
package com.lenovo.pay.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lenovo.pay.mobile.utils.LogUtil;
import com.lenovo.pay.service.message.parameter.PayInfo;

final class StHandler extends Handler {
	final SdkInitializer owner;

	StHandler(SdkInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.e("StartTask", "" + System.currentTimeMillis());

		String st = msg.getData().getString("name");

		if (null == st) {
			LogUtil.e("StartTask", "getLenovoSt failed");
			PayInfo.getInstance().setSt(null);
		} else {
			LogUtil.e("StartTask", "getLenovoSt success");
			PayInfo.getInstance().setSt(st);
		}

		owner.refreshConfig();
	}
}
