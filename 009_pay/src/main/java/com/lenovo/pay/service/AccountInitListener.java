/*
 * Forwards the init result code, account name and id to PayInitializer's accountCallback. The
 * callback is read when onAfterInit runs, and the result is dropped when none is set.
 */
package com.lenovo.pay.service;

/**
 * Hands the mobile_cache result on to the IAccountCallback given to PayInitializer.login.
 */
final class AccountInitListener implements IInitListener {
	final PayInitializer owner;

	AccountInitListener(PayInitializer owner) {
		this.owner = owner;
	}

	public final void onAfterInit(int resultCode, String accountName, String accountId) {
		if (owner.accountCallback != null)
			owner.accountCallback.onCallBackForApp(resultCode, accountName, accountId);
	}
}
