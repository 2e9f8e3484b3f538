/*
 * Worker-thread task that fetches an ST token from the account API and posts it under the key
 * "name" in a Message to its owner's handler. Built from a PayInitializer, it uses that owner's
 * activity and startHandler plus the given refresh flag. Built from a SdkInitializer, it uses that
 * owner's handler and never forces a refresh.
 */
package com.lenovo.pay.service;

import android.os.Bundle;
import android.os.Message;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

final class StDataFetcher implements Runnable {

	Bundle bundle;

	Message message;

	boolean refresh;

	final SdkInitializer owner;

	// 009's owner, which fetches the St for its own realm and may force a refresh.
	PayInitializer payOwner;

	StDataFetcher(PayInitializer accountService, boolean refresh) {
		owner = null;
		payOwner = accountService;
		message = new Message();
		bundle = new Bundle();
		this.refresh = refresh;
	}

	StDataFetcher(SdkInitializer owner) {
		this.owner = owner;
		message = new Message();
		bundle = new Bundle();
		refresh = false;
	}

	public final void run() {
		if (payOwner != null) {
			String stData = LenovoIDApi.getStData(payOwner.activity, "cashier.lenovomm.com", refresh);
			bundle.putString("name", stData);
			message.setData(bundle);
			payOwner.startHandler.sendMessage(message);
			return;
		}
		String st = LenovoIDApi.getStData(owner.activity, "cashier.example",
				refresh);
		bundle.putString("name", st);
		message.setData(bundle);
		owner.handler.sendMessage(message);
	}
}
