/*
 * Forwards an init result to the account callback held by SdkInitializer. The callback is read
 * when the result arrives, so initAccount must have set it by then.
 */
package com.lenovo.pay.service;

final class InitCallbackAdapter implements IInitListener {

	final SdkInitializer owner;

	InitCallbackAdapter(SdkInitializer owner) {
		this.owner = owner;
	}

	public final void onAfterInit(int resultCode, String userid, String appkey) {
		owner.accountCallback.onCallBackForApp(resultCode, userid, appkey);
	}
}
