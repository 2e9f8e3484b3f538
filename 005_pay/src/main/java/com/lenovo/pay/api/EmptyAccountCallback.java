/*
 * No-op account callback that initSingleSdk hands to its optional login.
 */
package com.lenovo.pay.api;

final class EmptyAccountCallback implements IAccountCallback
{
	public final void onCallBackForApp(int resultCode, String description, String resultInfo)
	{ }
}
