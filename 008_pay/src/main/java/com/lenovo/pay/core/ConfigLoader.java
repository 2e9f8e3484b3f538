/*
 * load sends a ConfigRequest carrying the saved config versions and the account token. In its
 * callback it saves a new config list or channel list with its version, or else restores the saved
 * channels. It then fills AccountState and publishes the reply through the static cachedConfig.
 * getCachedConfig stays null until a load succeeds, so the cashier must wait for result 0.
 * Analytics records the request, the failure and the success under "mobile_cache".
 */
package com.lenovo.pay.core;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.api.ResultCallback;
import com.lenovo.pay.download.PreferenceStore;
import com.lenovo.pay.fee.AccountState;
import com.lenovo.pay.fee.ConfigResponse;
import com.lenovo.pay.response.BaseResponse;
import com.lenovo.pay.service.request.ConfigRequest;

/**
 * Fetches the app's config (goods, channels, config list, the user's balance) with the saved
 * config versions, keeps it for the cashier and saves the config list and channels in the
 * preferences. The callback gets 0 when the config is cached, -1 when the fetch failed.
 */
public final class ConfigLoader {
	/**
	 * Static, so all loaders share it and it outlives the activity; a failed load keeps the
	 * previous value.
	 */
	private static ConfigResponse cachedConfig = null;
	private final PreferenceStore preferences;

	public ConfigLoader(Activity activity) {
		preferences = new PreferenceStore(activity);
	}

	public static ConfigResponse getCachedConfig() {
		return cachedConfig;
	}

	public final void load(final Activity activity, String appId, final ResultCallback callback) {
		// The token is read before sending, and the same value is stored in AccountState on
		// success.
		final String st = LenovoIDApi.getStData(activity, "cashier.example", false);
		ConfigRequest request = new ConfigRequest();
		request.setAppId(appId);
		request.setAuthName(st);
		// These versions were saved from earlier replies; they are empty before the first success.
		request.setConfigVer(preferences.getString("CfgVersion", ""));
		request.setAppConfigVer(preferences.getString("AppCfgVersion", ""));
		AnalyticsReporter.trackError("mobile_cache", "req", null);
		RequestManager.getInstance().send(activity, request, new Callback() {
			public void onResponse(BaseResponse response) {
				// Any non-zero code, for example 1, is reported as text and gives the caller -1,
				// without touching the stored config or the cache.
				if (response.getResultCode() != 0) {
					AnalyticsReporter.trackError("mobile_cache", "fail", String.valueOf(response.getResultCode()));
					callback.onResult(-1);
					return;
				}
				AnalyticsReporter.trackError("mobile_cache", "ok", null);
				ConfigResponse config = (ConfigResponse) response;
				if (config.getConfigMap() != null) {
					// The version is saved only together with its list, so the version and the
					// entries stay in step.
					preferences.putString("CfgVersion", config.getConfigVer());
					preferences.putAll(config.getConfigMap());
				}
				// A reply without channels keeps the ones saved with the app config version.
				String channels = config.getChannelListJson();
				if (channels != null) {
					preferences.putString("AppCfgVersion", config.getAppConfigVer());
					preferences.putString("ChannelList", channels);
				} else {
					config.setChannelList(preferences.getString("ChannelList", ""));
				}
				AccountState account = AccountState.getInstance();
				account.setSt(st);
				account.setAccountName(LenovoIDApi.getUserName(activity));
				account.setUserId(config.getUserInfo().getUserId());
				// A negative balance is not stored, so the account keeps its earlier balance.
				if (config.getUserInfo().getBalance() >= 0) {
					account.setBalance(config.getUserInfo().getBalance());
				}
				// Cached last, after the preferences and AccountState, so anyone who sees the
				// cache finds the account already filled.
				cachedConfig = config;
				callback.onResult(0);
			}
		});
	}
}
