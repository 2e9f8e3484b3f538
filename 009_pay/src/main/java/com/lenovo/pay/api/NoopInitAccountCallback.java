/*
 * Account callback that ignores its result, ending the chain started by InitAccountCallback;
 * parent is only stored.
 */
package com.lenovo.pay.api;

final class NoopInitAccountCallback implements IAccountCallback {
	final InitAccountCallback parent;

	NoopInitAccountCallback(InitAccountCallback last) {
		this.parent = last;
	}

	@Override
	public void onCallBackForApp(int requestCode, String requestSign, String responseCode) {
	}
}
