/*
 * Runs on the thread started by PayInitializer.login. It fetches the St from LenovoIDApi with the
 * forceRefresh flag and sends it under the key "name" to the owner's StartTaskHandler; a null St
 * is sent as it is, and the handler treats it as a failed fetch.
 */
package com.lenovo.pay.service;

import android.os.Bundle;
import android.os.Message;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

final class StDataFetcher implements Runnable {
	final PayInitializer owner;
	Message message;
	Bundle bundle;
	boolean forceRefresh;

	StDataFetcher(PayInitializer accountService, boolean refresh) {
		owner = accountService;
		message = new Message();
		bundle = new Bundle();
		forceRefresh = refresh;
	}

	public final void run() {
		String stData = LenovoIDApi.getStData(owner.activity, "cashier.lenovomm.com",
				forceRefresh);
		bundle.putString("name", stData);
		message.setData(bundle);
		// startHandler must already be set, which login does before starting this thread.
		owner.startHandler.sendMessage(message);
	}

}
