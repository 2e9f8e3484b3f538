/*
 * Runnable started by CashierStarter.beginSession for online users. It fetches the ST with a
 * blocking call on its own thread and posts it under the key name to the starter's handler, which
 * must already be set.
 */
package com.lenovo.pay.flow;

import android.os.Bundle;
import android.os.Message;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

/** 在后台线程获取ST，并把结果交给启动器的Handler。 */
final class StDataFetcher implements Runnable {
	final CashierStarter starter;
	
	Message msg;
	Bundle data;
	boolean isRequest;
	
	StDataFetcher(CashierStarter me) {
		starter = me;
		msg = new Message();
		data = new Bundle();
		isRequest = false;
	}

	public final void run() {
		String stData;
		stData = LenovoIDApi.getStData(
				starter.activity,
				"cashier.example",
				isRequest);
		
		data.putString("name", stData);
		msg.setData(data);
		starter.handler.sendMessage(msg);
	}
}
