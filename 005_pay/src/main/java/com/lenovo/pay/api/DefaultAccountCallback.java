/*
 * Account callback that ignores every result; initSdk passes it to login.
 */
package com.lenovo.pay.api;

final class DefaultAccountCallback implements IAccountCallback {
	@Override
	public final void onCallBackForApp(int resultCode, String description, String data) {
	}
}
