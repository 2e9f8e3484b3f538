/*
 * Ignores its result, ending the single-mode init chain; it only keeps a reference to its creator.
 */
package com.lenovo.pay.api;

final class NoopSingleInitAccountCallback implements IAccountCallback {
	final SingleInitAccountCallback parent;

	NoopSingleInitAccountCallback(SingleInitAccountCallback last) {
		this.parent = last;
	}

	@Override
	public void onCallBackForApp(int requestCode, String requestSign, String responseCode) {
	}
}
