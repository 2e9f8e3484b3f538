/*
 * Receives the ST posted by StDataFetcher under the key name, on the thread where the handler was
 * created. A null ST is stored as null, otherwise the value is stored as given. loadConfig then
 * runs in both cases, as AuthListener does for quick login.
 */
package com.lenovo.pay.flow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lenovo.account.AppInfo;
import com.lenovo.pay.mobile.util.Logger;

final class StResultHandler extends Handler {
	final CashierStarter starter;
	
	StResultHandler(CashierStarter me) {
		starter = me;
	}

	/** handler收到消息时的调用方法。根据登录的结果，来决定后续流程。
	 * 
	 */
	@Override
	public final void handleMessage(Message msg) {
		Log.e("--------------ST end:------------------", System.currentTimeMillis() + "");
		String name = msg.getData().getString("name");
		
		if (name == null) {
			Logger.log("StartTask", "getLenovoSt failed");
			//返回 失败 sToken=null。
			AppInfo.getInstance().setStToken(null);
		} else {
			Logger.log("StartTask", "getLenovoSt success");
			AppInfo.getInstance().setStToken(name);
		}
		
		starter.loadConfig();
	}
}
