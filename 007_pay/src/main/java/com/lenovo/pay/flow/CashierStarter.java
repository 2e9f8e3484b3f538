/*
 * Starts a cashier session by first obtaining an ST, then requesting configuration with the
 * locally stored version numbers. For an online user the ST comes from a background thread;
 * otherwise it comes through quick login. Both ST paths end in loadConfig, whose response goes to
 * ConfigResultListener. That listener caches the config in the static cachedConfig and forwards a
 * result code through StarterCallback to the InitCallback saved by beginSession. beginSession must
 * run before loadConfig, since it sets appId and callback.
 */
package com.lenovo.pay.flow;

import android.app.Activity;
import android.util.Log;

import com.lenovo.account.AppInfo;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.InitCallback;
import com.lenovo.pay.mobile.util.PrefsConfig;
import com.lenovo.pay.request.ConfigRequest;
import com.lenovo.pay.response.ConfigResponse;

/** 收银台启动器：获取登录ST，并获取最新的配置。
 * 
 *
 */
public final class CashierStarter {
	/** 配置缓存 */
	static ConfigResponse cachedConfig;
	
	/** 启动完成后的回调接口 */
	InitCallback callback;
	
	/** Activity的上下文 */
	Activity activity;
	
	/** 配置的持久化存储器 */
	PrefsConfig storage;
	
	/** 登录结果的Handler */
	StResultHandler handler;
	
	private Activity hostActivity;
	private String appId;
	
	/**
	 * Static, so it returns whatever the last config response stored. It is null before the first
	 * successful load and after any load that fails.
	 */
	public static ConfigResponse getCachedConfig() {
		return cachedConfig;
	}
	
	public CashierStarter(Activity activity) {
		if (this.activity == null) {
			this.activity = activity;
			this.storage = new PrefsConfig(this.activity);
		}
	}
	
	/**
	 * 根据本地保存的配置版本号请求配置。
	 * 
	 */
	public final void loadConfig() {
		ConfigResultListener parent =
			new ConfigResultListener(this,
					new StarterCallback(this));
		ConfigRequest request = new ConfigRequest();
		
		request.setAppId(appId);
		request.setUserId(AppInfo.getInstance().userId);

		// Versions saved by the last successful load, or empty strings when nothing has been saved
		// yet.
		String cfgVersion = storage.getString("CfgVersion", "");
		String appCfgVersion = storage.getString("AppCfgVersion", "");
		
		request.setConfigVer(cfgVersion);
		request.setAppConfigVer(appCfgVersion);
		PayQueryLauncher.getInstance().send(activity,
				request,
				parent);
	}
	
	/**
	 * 启动收银台会话：
	 * <li/>1. 如果用户已在线，就在后台线程获取ST，结果交给Handler处理；
	 * <li/>2. 否则使用免登流程获取ST。
	 * <p>
	 * 获取ST后加载配置，结果通过回调接口返回。
	 * 
	 */
	public final void beginSession(Activity hostActivity, String appId, InitCallback callback) {
		this.callback = callback;
		this.hostActivity = hostActivity;
		this.appId = appId;

		Log.i("--------------ST start------------------", System.currentTimeMillis() + "");
		// 先清空之前的sToken
		AppInfo.getInstance().setStToken("");
		LenovoIDApi.init(hostActivity, "cashier.example", null);
		
		// The handler is created here, on the calling thread, before the worker starts, because
		// StDataFetcher posts its result to starter.handler.
		if (LenovoIDApi.getStatus(hostActivity) == LenovoIDApi.LOGIN_STATUS.ONLINE) {
			handler = new StResultHandler(this);
			StDataFetcher stf = new StDataFetcher(this);
			new Thread(stf).start();
		} else {
			LenovoIDApi.getStDataByQuickLogin(hostActivity, "cashier.example",
					new AuthListener(this), true, null);
		}
	}
	
	/** 重新启动收银台会话。
	 * 
	 */
	public final void restartSession(Activity hostActivity, String appId, InitCallback callback) {
		beginSession(hostActivity, appId, callback);
	}
}
