/*
 * Delivers login outcomes on the main looper. 6000 gives onResult(1) and 6001 gives onResult(0) to
 * whichever callback the checker holds when the message is handled. Other codes, or a null
 * callback, are ignored.
 */
package com.lenovo.pay.install;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoginHandler extends Handler {
	final LoginChecker checker;

	public LoginHandler(LoginChecker checker, Looper looper) {
		super(looper);
		this.checker = checker;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 6000: // login succeeded
			if (checker.callback != null) {
				checker.callback.onResult(1);
			}
			break;
		case 6001: // login failed
			if (checker.callback != null) {
				checker.callback.onResult(0);
			}
			break;
		default:
			break;
		}
	}
}
