/*
 * Turns the config-cache reply that SdkInitializer requested into an init result. A missing or
 * non-zero reply clears the shared cached config and reports -1 with null ids. A successful reply
 * is cached, its balance and user id are copied into PayInfo, and SdkInitializer.applyConfig then
 * saves it and calls the init listener.
 */
package com.lenovo.pay.service;

import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.response.BaseResponse;
import com.lenovo.pay.service.message.response.ConfigResponse;
import com.lenovo.pay.service.message.response.SimpleResponse;

final class ConfigFetchListener implements IServiceListener {

	final SdkInitializer owner;

	final IInitListener listener;

	ConfigFetchListener(SdkInitializer owner, IInitListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onPreExecute() {

	}

	@Override
	public final void finishProgressDialog() {

	}

	public final void onPostExeute(BaseResponse response) {
		// Cleared first so that a failed fetch leaves no stale config from an earlier call visible
		// through getCachedConfig.
		SdkInitializer.cachedConfig = null;

		if (response == null || response.getResultCode() != 0) {
			SimpleResponse responseObj = new SimpleResponse();
			responseObj.setResultCode(-1);

			listener.onAfterInit(responseObj.getResultCode(), null, null);
			return;
		}

		AnalyticsReporter.reportError("mobile_cache", "ok", null);
		SdkInitializer.cachedConfig = (ConfigResponse) response;

		// A negative balance skips both the balance and the cash balance.
		if (SdkInitializer.cachedConfig.getUserInfo().getBalance() >= 0) {

			PayInfo.getInstance().setBalance(
					SdkInitializer.cachedConfig.getUserInfo().getBalance());
			PayInfo.getInstance().setCashBalance(
					(int) SdkInitializer.cachedConfig.getUserInfo().getCashBalance());
		}
		// The user id is copied even when the negative-balance branch above is skipped.
		PayInfo.getInstance().setUserId(
				SdkInitializer.cachedConfig.getUserInfo().getUserId());

		SdkInitializer.applyConfig(owner, SdkInitializer.cachedConfig, listener);
	}
}
