/*
 * Starts account setup for payments. init chooses the registRA flag from the LsfConfig package
 * name and calls login, which initialises LenovoIDApi and starts StDataFetcher on a new thread
 * only when the user is already online. The fetcher hands the St to StartTaskHandler, which stores
 * it in PayInfo and calls requestCacheConfig; CacheResponseListener then puts the reply into the
 * static cacheResponse. The preferences created in the constructor hold the CfgVersion,
 * AppCfgVersion and ChannelList values that are sent with and saved from that request.
 */
package com.lenovo.pay.service;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.pay.api.IAccountCallback;
import com.lenovo.pay.mobile.update.LsfConfig;
import com.lenovo.pay.mobile.utils.PreferencesHelper;
import com.lenovo.pay.service.message.parameter.PayInfo;
import com.lenovo.pay.stats.AnalyticsHelper;

public final class PayInitializer implements OnAuthenListener {

	private String appId;
	private Activity loginActivity;
	IAccountCallback accountCallback;
	Activity activity;
	PreferencesHelper preferences;
	/**
	 * Static, so all instances share it; it holds only the latest successful response and is set
	 * to null at the start of each response handled by CacheResponseListener.
	 */
	static com.lenovo.pay.service.message.response.CacheResponse cacheResponse = null;

	/**
	 * 获取最近一次成功的充值缓存响应
	 * @return {@link com.lenovo.pay.service.message.response.CacheResponse} 返回充值缓存响应，失败时为null
	 */
	public static com.lenovo.pay.service.message.response.CacheResponse getCacheResponse() {
		return cacheResponse;
	}

	/**
	 * 持有传入的Activity对象，并创建PreferencesHelper
	 */
	public PayInitializer(Activity activity) {
		// In a newly built object this.activity is still null, so the activity and preferences are
		// set here on every construction.
		if (this.activity == null) {
			this.activity = activity;
			preferences = new PreferencesHelper(this.activity);
		}
	}

	/**
	 * 向back-end服务器请求充值缓存配置(mobile_cache)
	 */
	public final void requestCacheConfig() {
		// Passed to CacheResponseListener, which calls its onAfterInit with the retCode, account
		// name and account id once the reply arrives.
		IInitListener initListener = new AccountInitListener(this);

		// Holds the appId stored by the last login; before any login it is null.
		String appId = this.appId;
		com.lenovo.pay.service.message.request.CacheRequest cacheRequest = new com.lenovo.pay.service.message.request.CacheRequest();
		cacheRequest.setAppId(appId);
		cacheRequest.setSt(PayInfo.getInstance().st);
		// Sends the versions that CacheResponseListener saved from earlier replies, or empty
		// strings when none were saved yet.
		String cfgVersionString = preferences.getString("CfgVersion", "");
		String appChannelListVersionString = preferences.getString(
				"AppCfgVersion", "");

		cacheRequest.setCfgVersion(cfgVersionString);
		
		cacheRequest.setAppCfgVersion(appChannelListVersionString);
		
		AnalyticsHelper.trackError("mobile_cache", "req", null);
		ServiceManager.getInstance().requestCache(activity, cacheRequest,
				new CacheResponseListener(this, initListener));
	}

	/**
	 * 初始化LenovoID，在线时在后台线程获取St
	 * 
	 * @param activity 调用登陆的Activity
	 * @param appId 应用id
	 * @param registRA 获取St时传给LenovoIDApi.getStData的参数
	 * @param authListener 回调监听
	 */
	public final void login(final Activity activity, final String appId,
			boolean registRA, IAccountCallback authListener) {
		this.accountCallback = authListener;
		this.loginActivity = activity;
		this.appId = appId;

		LenovoIDApi.init(loginActivity, "cashier.lenovomm.com", null);
		// When the user is not online, login does nothing more: no St fetch, cache request or
		// real-name check starts here.
		if (LenovoIDApi.getStatus(loginActivity) == LOGIN_STATUS.ONLINE) {
			// Must be set before the thread starts, because StDataFetcher.run reads
			// owner.startHandler; a Handler built this way binds to the calling thread's looper,
			// so handleMessage runs on that thread.
			startHandler = new StartTaskHandler(this);
			StDataFetcher fetcher = new StDataFetcher(this, registRA);
			new Thread(fetcher).start();
		}
	}

	/**
	 * 帐户服务数据初始化方法
	 * 
	 * @param activity
	 *            调用初始化的Activity
	 * @param appId
	 *            应用id
	 * @param authListener
	 *            回调监听
	 */
	public final void init(Activity activity, String appId,
			IAccountCallback authListener) {
		String name = LsfConfig.getInstance().getPackageName();
		// registRA is true only when a package name is set and differs from "com.lenovo.lsf".
		if (!TextUtils.isEmpty(name) && !"com.lenovo.lsf".equals(name))
			login(activity, appId, true, authListener);
		else
			login(activity, appId, false, authListener);
	}
	
	 /**
	  * Set by login only when the user is online; otherwise it stays null.
	  */
	 StartTaskHandler startHandler;

	/**
	 * Result of a quick login made for this initializer: the St it brings is kept.
	 */
	public void onFinished(boolean success, String st) {
		// A failed result leaves the St already in PayInfo unchanged.
		if (success)
			PayInfo.getInstance().setSt(st);
	}
}
