/*
 * Drives SDK start-up. initAccount sets up the account API and, if the user is online, fetches an
 * ST token on a worker thread; StHandler stores it in PayInfo and calls refreshConfig.
 * refreshConfig requests the config cache with the saved version numbers, and ConfigFetchListener
 * caches the reply in the static field and calls applyConfig. applyConfig saves versions, the
 * config map and the channel list to preferences, then reports to the account callback through
 * InitCallbackAdapter. When the user is not online, none of this runs and no callback is made.
 */
package com.lenovo.pay.service;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.pay.analytics.AnalyticsReporter;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.service.message.request.ConfigRequest;
import com.lenovo.pay.service.message.response.ConfigResponse;

import java.util.Map;

public final class SdkInitializer {

	PreferencesHelper preferences;

	Activity activity;

	// for init sdk
	IAccountCallback accountCallback;
	private Activity hostActivity;
	private String appKey;

	/**
	 * Shared by all instances and written by ConfigFetchListener; null before the first reply and
	 * after a failed one.
	 */
	static ConfigResponse cachedConfig = null;

	public static ConfigResponse getCachedConfig() {
		return cachedConfig;
	}

	public SdkInitializer(Activity activity) {
		if (this.activity == null) {
			this.activity = activity;
			preferences = new PreferencesHelper(this.activity);
		}
	}

	public final void refreshConfig() {
		InitCallbackAdapter callbackAdapter = new InitCallbackAdapter(this);

		ConfigRequest configRequest = new ConfigRequest();
		// appKey is null until initAccount runs, so calling this first sends a null app id.
		configRequest.setAppId(this.appKey);

		configRequest.setAuthName(PayInfo.getInstance().st);

		// Both versions are empty on the first run; applyConfig stores the server's versions so
		// that later requests send them back.
		String configVer = preferences.getString("CfgVersion", "");

		String appConfigVer = preferences.getString("AppCfgVersion",
				"");

		configRequest.setConfigVer(configVer);

		configRequest.setAppConfigVer(appConfigVer);

		AnalyticsReporter.reportError("mobile_cache", "req", null);
		PayService.getInstance().fetchCache(this.activity, configRequest,
				new ConfigFetchListener(this, callbackAdapter));

	}

	public final void initAccount(Activity activity, String appKey,
			IAccountCallback listener) {
		this.accountCallback = listener;

		this.hostActivity = activity;
		this.appKey = appKey;

		LenovoIDApi.init(hostActivity,
				"cashier.example",null);

		if (LenovoIDApi.getStatus(hostActivity) == LOGIN_STATUS.ONLINE) {
			// The handler is created before the thread starts because StDataFetcher posts to it.
			// It binds to the calling thread's looper, so initAccount must run on a thread that
			// has one.
			handler = new StHandler(this);
			StDataFetcher fetcher = new StDataFetcher(this);
			new Thread(fetcher).start();
		}
	}

	public final void login(Activity activity, String appKey,
			IAccountCallback listener) {
		initAccount(activity, appKey, listener);
	}

	StHandler handler;

	// Stores the fetched configuration in the preferences and reports the result.
	static void applyConfig(SdkInitializer owner, ConfigResponse config,
			IInitListener listener) {
		if (config.getConfigMap() != null) {
			owner.preferences.put("CfgVersion", config.getConfigVer());

			Map map = config.getConfigMap();
			if (map != null && map.size() > 0) {
				owner.preferences.putMap(map);
			}
		}

		// A non-empty discount list means the reply carries a channel list to save; otherwise the
		// saved list is copied back onto the config.
		if (config.getFlagTwoDiscounts().size() > 0) {
			owner.preferences.put("AppCfgVersion", config.getAppConfigVer());

			String subChannelListJson = config.getChannelListJson();
			owner.preferences.put("ChannelList", subChannelListJson);
		} else {
			config.setChannelList(owner.preferences.getString("ChannelList", ""));
		}

		if (listener != null) {
			// The reported app id comes from PayInfo, not from the appKey passed to initAccount.
			listener.onAfterInit(config.getResultCode(),
					config.getUserInfo().getUserId(),
					PayInfo.getInstance().appId);
		}
	}
}
